/*
 * Keeps the session, profile, account balances, task flags and hearing-test calibration in one
 * private preferences file. getInstance must run first, and MyApplication.onCreate calls it,
 * because every accessor reads the static preferences field that it sets; before that, the
 * accessors throw NullPointerException. All writes go through the put helpers, each of which opens
 * its own editor and commits at once. Every setter is therefore a synchronous disk write on the
 * calling thread.
 */
package com.garratra.hearing.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.garratra.hearing.util.AppConstants;
import com.garratra.hearing.util.PlatformUserInfo;

import org.apache.http.Header;

/**
 * 应用设置，保存在名为 "hearing" 的 SharedPreferences 中.
 * Callers use the accessors both statically and on the instance, so they are static and read the
 * store that getInstance sets up. A value read under several names is stored once.
 */
public class AppSettings {

	/**
	 * These strings are the names on disk; renaming a key loses any value already stored under it.
	 */
	private static final String KEY_COOKIE = "cookie";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_TEST_USER_ID = "testUserId";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_FIRST_LOGIN = "firstLogin";
	private static final String KEY_LOGGED_IN = "loggedIn";
	private static final String KEY_STATUS_BAR_HEIGHT = "statusBarHeight";
	private static final String KEY_PLATFORM_UID = "platformUid";
	private static final String KEY_PLATFORM_TYPE = "platformType";
	private static final String KEY_PLATFORM_TOKEN = "platformToken";
	private static final String KEY_PLATFORM_USERNAME = "platformUsername";
	private static final String KEY_PLATFORM_GENDER = "platformGender";
	private static final String KEY_NICKNAME = "nickname";
	private static final String KEY_PORTRAIT = "portrait";
	private static final String KEY_GENDER = "gender";
	private static final String KEY_AGE = "age";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_DEVICE_ID = "deviceId";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_EXPERIENCE = "experience";
	private static final String KEY_BALANCE = "balance";
	private static final String KEY_ACCOUNT_ID = "accountId";
	private static final String KEY_RED_PACKET_BALANCE = "redPacketBalance";
	private static final String KEY_RED_PACKET_ID = "redPacketId";
	private static final String KEY_LISTEN_BEAN_BALANCE = "listenBeanBalance";
	private static final String KEY_LISTEN_BEAN_ID = "listenBeanId";
	private static final String KEY_TASK_STATE = "taskState";
	private static final String KEY_TEST_MODE = "testMode";
	private static final String KEY_TEST_TYPE = "testType";
	private static final String KEY_TEST_EAR = "testEar";
	private static final String KEY_USE_BASE = "useBase";
	private static final String KEY_CAN_BASE = "canBase";
	private static final String KEY_FIRST_TEST_DONE = "firstTestDone";
	private static final String KEY_SECOND_TEST_DONE = "secondTestDone";
	private static final String KEY_TAB_INDEX = "tabIndex";
	private static final String KEY_LAST_POSITION = "lastPosition";
	private static final String KEY_FIX = "fix";
	private static final String KEY_FIXES_VALID = "fixesValid";
	private static final String KEY_THRESHOLD = "threshold";
	private static final String KEY_GUIDE_SHOWN = "guideShown";
	private static final String KEY_ADVERT_VERSION = "advertVersion";
	private static final String KEY_VERSION = "version";
	private static final String KEY_CAPTURE_WIDTH = "captureWidth";

	/** 五项任务都未完成，未完成数为5 **/
	private static final String DEFAULT_TASK_STATE = "000005";
	/** 基准测试起始幅度0.001对应的校准值 **/
	private static final float DEFAULT_FIX = 20f;
	/** 自动测试的起始行(40dB) **/
	private static final int DEFAULT_THRESHOLD_ROW = 6;

	/**
	 * Holds no state of its own; it is returned only so callers can use the instance form of the
	 * accessors.
	 */
	private static AppSettings instance;
	/**
	 * Replaced on every getInstance call; the same name and mode give back the same stored data.
	 */
	private static SharedPreferences preferences;

	private AppSettings() {
	}

	public static AppSettings getInstance(Context context) {
		// The application context is used so that the store never holds on to an Activity passed
		// in by a caller.
		preferences = context.getApplicationContext().getSharedPreferences(
				AppConstants.PREF_NAME_HEARING, Context.MODE_PRIVATE);
		// The instance is created once, and later calls only refresh the preferences field.
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	/**
	 * commit writes synchronously and its boolean result is ignored, so a failed write leaves the
	 * old value on disk without any signal.
	 */
	private static void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	private static void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	private static void putFloat(String key, float value) {
		preferences.edit().putFloat(key, value).commit();
	}

	private static void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/** 登录会话 **/

	public static String getCookie() {
		// Null means no cookie has been saved.
		return preferences.getString(KEY_COOKIE, null);
	}

	public static void setCookie(String cookie) {
		putString(KEY_COOKIE, cookie);
	}

	/**
	 * 保存服务器下发的cookie，只取 Set-Cookie 头的 name=value 部分
	 */
	public static void saveCookie(Header header) {
		// Other headers are skipped, so a caller may pass every response header. Example:
		// "sid=abc; Path=/; HttpOnly" stores "sid=abc".
		if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
			setCookie(header.getValue().split(";")[0]);
		}
	}

	public static String getToken() {
		// Returns an empty string, not null, when unset, as do the other string getters that have
		// a "" default.
		return preferences.getString(KEY_TOKEN, "");
	}

	public static void setToken(String token) {
		putString(KEY_TOKEN, token);
	}

	public static String getUserId() {
		return preferences.getString(KEY_USER_ID, "");
	}

	public static void setUserId(String userId) {
		putString(KEY_USER_ID, userId);
	}

	public static String getDefaultUserId() {
		return getUserId();
	}

	/** 被测试人的id **/
	public static String getPersonId() {
		// Reads the key that both setTestUserId and setCurrentToken write; empty when none has
		// been stored.
		return preferences.getString(KEY_TEST_USER_ID, "");
	}

	public static void setTestUserId(String id) {
		putString(KEY_TEST_USER_ID, id);
	}

	public static void setCurrentToken(String token) {
		// Stores the argument as the tested person's id under testUserId, not under the session
		// token key.
		setTestUserId(token);
	}

	/** 登录帐号即手机号 **/
	public static String getAccount() {
		// Reads the value that setPhone writes.
		return getPhone();
	}

	public static String getPassword() {
		return preferences.getString(KEY_PASSWORD, "");
	}

	public static void setPassword(String password) {
		putString(KEY_PASSWORD, password);
	}

	public static void savePassword(String password) {
		setPassword(password);
	}

	public static String getPhone() {
		return preferences.getString(KEY_PHONE, "");
	}

	public static void setPhone(String phone) {
		putString(KEY_PHONE, phone);
	}

	public static String getMobile() {
		return getPhone();
	}

	public static boolean isFirstLogin() {
		// Defaults to true, so a fresh install counts as a first login.
		return preferences.getBoolean(KEY_FIRST_LOGIN, true);
	}

	public static void setFirstLogin(boolean firstLogin) {
		putBoolean(KEY_FIRST_LOGIN, firstLogin);
	}

	public static void setLoggedIn(boolean loggedIn) {
		putBoolean(KEY_LOGGED_IN, loggedIn);
	}

	public static void setLoggedOut(boolean loggedOut) {
		// Stores the inverse, so setLoggedOut(true) writes loggedIn = false.
		setLoggedIn(!loggedOut);
	}

	public static void setStatusBarHeight(int height) {
		putInt(KEY_STATUS_BAR_HEIGHT, height);
	}

	/**
	 * 第三方登录信息，没有保存时返回null
	 */
	public static PlatformUserInfo getPlatformUserInfo() {
		// The uid alone decides presence: once it is stored, an info object is built even when the
		// other four fields are null.
		String uid = preferences.getString(KEY_PLATFORM_UID, null);
		if (uid == null) {
			return null;
		}
		PlatformUserInfo info = new PlatformUserInfo();
		info.setUid(uid);
		info.setPlatform(preferences.getString(KEY_PLATFORM_TYPE, null));
		info.setAccessToken(preferences.getString(KEY_PLATFORM_TOKEN, null));
		info.setNickname(preferences.getString(KEY_PLATFORM_USERNAME, null));
		info.setGender(preferences.getString(KEY_PLATFORM_GENDER, null));
		return info;
	}

	public static void setPlatformUser(PlatformUserInfo info) {
		// All five keys go through one editor and one commit, so they are written together.
		SharedPreferences.Editor editor = preferences.edit();
		if (info == null) {
			// A null info removes every platform key, after which getPlatformUserInfo returns
			// null.
			editor.remove(KEY_PLATFORM_UID).remove(KEY_PLATFORM_TYPE).remove(KEY_PLATFORM_TOKEN)
					.remove(KEY_PLATFORM_USERNAME).remove(KEY_PLATFORM_GENDER);
		} else {
			editor.putString(KEY_PLATFORM_UID, info.getUid());
			editor.putString(KEY_PLATFORM_TYPE, info.getType());
			editor.putString(KEY_PLATFORM_TOKEN, info.getToken());
			editor.putString(KEY_PLATFORM_USERNAME, info.getUsername());
			editor.putString(KEY_PLATFORM_GENDER, info.getGender());
		}
		editor.commit();
	}

	public static void savePlatformUserInfo(PlatformUserInfo info) {
		setPlatformUser(info);
	}

	/** 个人信息 **/

	public static String getNickname() {
		return preferences.getString(KEY_NICKNAME, "");
	}

	public static void setNickname(String nickname) {
		putString(KEY_NICKNAME, nickname);
	}

	public static String getUserName() {
		return getNickname();
	}

	public static String getUsername() {
		return getNickname();
	}

	/** 头像的相对路径 **/
	public static String getPortraitPath() {
		// Null when unset, unlike the nickname getter, which returns an empty string.
		return preferences.getString(KEY_PORTRAIT, null);
	}

	public static void setPortraitPath(String path) {
		putString(KEY_PORTRAIT, path);
	}

	public static String getPortrait() {
		return getPortraitPath();
	}

	/** 性别 "0"男 "1"女 **/
	public static String getGender() {
		return preferences.getString(KEY_GENDER, "0");
	}

	public static void setGender(String gender) {
		putString(KEY_GENDER, gender);
	}

	public static int getAge() {
		// 0 when no age has been saved.
		return preferences.getInt(KEY_AGE, 0);
	}

	public static void setAge(int age) {
		putInt(KEY_AGE, age);
	}

	public static int getUserAge() {
		return getAge();
	}

	public static String getAddress() {
		return preferences.getString(KEY_ADDRESS, null);
	}

	public static void setAddress(String address) {
		putString(KEY_ADDRESS, address);
	}

	public static String getDeviceId() {
		return preferences.getString(KEY_DEVICE_ID, null);
	}

	public static void setDeviceId(String deviceId) {
		putString(KEY_DEVICE_ID, deviceId);
	}

	public static void setEmail(String email) {
		putString(KEY_EMAIL, email);
	}

	public static float getExperience() {
		return preferences.getFloat(KEY_EXPERIENCE, 0f);
	}

	public static void setExperience(float experience) {
		putFloat(KEY_EXPERIENCE, experience);
	}

	/** 账户: 现金余额(state 0)，红包(state 1)，听豆(state 2) **/

	public static float getCashBalance() {
		// Cash balance in full precision; the long getters built on it truncate it.
		return preferences.getFloat(KEY_BALANCE, 0f);
	}

	public static void setBalance(float balance) {
		putFloat(KEY_BALANCE, balance);
	}

	public static long getBalance() {
		// The cast drops the fraction toward zero: 12.9 gives 12 and -0.5 gives 0.
		return (long) getCashBalance();
	}

	public static float getAccountBalance() {
		return getCashBalance();
	}

	public static String getAccountId() {
		return preferences.getString(KEY_ACCOUNT_ID, null);
	}

	public static void setAccountId(String id) {
		putString(KEY_ACCOUNT_ID, id);
	}

	public static String getCashAccountId() {
		return getAccountId();
	}

	public static float getRedPacketBalance() {
		return preferences.getFloat(KEY_RED_PACKET_BALANCE, 0f);
	}

	public static void setRedPacketBalance(float balance) {
		putFloat(KEY_RED_PACKET_BALANCE, balance);
	}

	public static long getRedPacket() {
		return (long) getRedPacketBalance();
	}

	public static float getSecondBalance() {
		return getRedPacketBalance();
	}

	public static float getRedPackageSum() {
		return getRedPacketBalance();
	}

	public static String getRedPacketId() {
		return preferences.getString(KEY_RED_PACKET_ID, null);
	}

	public static void setRedPacketId(String id) {
		putString(KEY_RED_PACKET_ID, id);
	}

	public static String getSecondAccountId() {
		return getRedPacketId();
	}

	public static float getListenBeanBalance() {
		return preferences.getFloat(KEY_LISTEN_BEAN_BALANCE, 0f);
	}

	public static void setListenBeanBalance(float balance) {
		putFloat(KEY_LISTEN_BEAN_BALANCE, balance);
	}

	public static long getTingDou() {
		return (long) getListenBeanBalance();
	}

	public static long getPointCount() {
		return getTingDou();
	}

	public static String getListenBeanId() {
		return preferences.getString(KEY_LISTEN_BEAN_ID, null);
	}

	public static void setListenBeanId(String id) {
		putString(KEY_LISTEN_BEAN_ID, id);
	}

	public static String getPointAccountId() {
		return getListenBeanId();
	}

	/** 任务: 五项完成标志加未完成数 **/

	public static void saveTaskState(String state) {
		putString(KEY_TASK_STATE, state);
	}

	public static String getTaskStatus() {
		// An unset state falls back to DEFAULT_TASK_STATE, a six-character string.
		return preferences.getString(KEY_TASK_STATE, DEFAULT_TASK_STATE);
	}

	public static String getTaskFlags() {
		return getTaskStatus();
	}

	/** 听力测试设置 **/

	public static int getTestMode() {
		return preferences.getInt(KEY_TEST_MODE, 0);
	}

	public static void setTestMode(int mode) {
		putInt(KEY_TEST_MODE, mode);
	}

	public static int getTestType() {
		return preferences.getInt(KEY_TEST_TYPE, 0);
	}

	public static void setTestType(int type) {
		putInt(KEY_TEST_TYPE, type);
	}

	public static int getTestEar() {
		return preferences.getInt(KEY_TEST_EAR, 0);
	}

	public static void setTestEar(int ear) {
		putInt(KEY_TEST_EAR, ear);
	}

	public static int getStartEar() {
		return getTestEar();
	}

	public static void setUseBase(boolean useBase) {
		putBoolean(KEY_USE_BASE, useBase);
	}

	public static void setCanBase(boolean canBase) {
		putBoolean(KEY_CAN_BASE, canBase);
	}

	public static boolean isGuestMode() {
		// Reads the flag that setCanBase writes; false by default.
		return preferences.getBoolean(KEY_CAN_BASE, false);
	}

	public static void setFirstTestDone(boolean done) {
		putBoolean(KEY_FIRST_TEST_DONE, done);
	}

	public static boolean hasDoneQuestionnaire() {
		// Reads the flag that setFirstTestDone writes; false by default.
		return preferences.getBoolean(KEY_FIRST_TEST_DONE, false);
	}

	public static boolean isSurveyDone() {
		return hasDoneQuestionnaire();
	}

	public static void setSecondTestDone(boolean done) {
		putBoolean(KEY_SECOND_TEST_DONE, done);
	}

	public static void setTabIndex(int index) {
		putInt(KEY_TAB_INDEX, index);
	}

	public static int getTabIndex() {
		return preferences.getInt(KEY_TAB_INDEX, 0);
	}

	public static void setLastPosition(int position) {
		putInt(KEY_LAST_POSITION, position);
	}

	/**
	 * 保存基准测试的校准值
	 *
	 * @param hzIndex 频率序号 1..7
	 */
	public static void saveFix(int hzIndex, float fix) {
		// One key per frequency; for example, hzIndex 3 gives "fix3". No bounds are checked, so
		// any int makes its own key.
		putFloat(KEY_FIX + hzIndex, fix);
	}

	public static void setFixesValid(boolean valid) {
		putBoolean(KEY_FIXES_VALID, valid);
	}

	public static boolean hasBasicTestResult() {
		// Stays false until setFixesValid(true) is called, whether or not any fix has been saved.
		return preferences.getBoolean(KEY_FIXES_VALID, false);
	}

	public static float getCalibration(int hzIndex) {
		// A frequency with no saved fix returns DEFAULT_FIX, which is 20.
		return preferences.getFloat(KEY_FIX + hzIndex, DEFAULT_FIX);
	}

	public static float getReferenceLevel(int hzIndex) {
		return getCalibration(hzIndex);
	}

	/**
	 * 保存上次测试的听阈所在行
	 *
	 * @param ear 0左耳 1右耳
	 * @param hzIndex 频率序号 1..7
	 */
	public static void saveThreshold(int ear, int hzIndex, int row) {
		// Key example: ear 1 and hzIndex 4 give "threshold1_4". The underscore keeps ear 1 with
		// index 12 apart from ear 11 with index 2.
		putInt(KEY_THRESHOLD + ear + "_" + hzIndex, row);
	}

	public static int getThreshold(int ear, int hzIndex) {
		// Returns DEFAULT_THRESHOLD_ROW, which is 6, for an ear and frequency pair that was never
		// saved.
		return preferences.getInt(KEY_THRESHOLD + ear + "_" + hzIndex, DEFAULT_THRESHOLD_ROW);
	}

	/** 应用 **/

	public static boolean isGuideRequired() {
		// True until setGuideShown stores the flag.
		return !preferences.getBoolean(KEY_GUIDE_SHOWN, false);
	}

	public static void setGuideShown() {
		putBoolean(KEY_GUIDE_SHOWN, true);
	}

	public static int getAdvertVersion() {
		return preferences.getInt(KEY_ADVERT_VERSION, 0);
	}

	/** 版本 1家庭版 2专业版，即用户状态 **/
	public static int getVersion() {
		// Defaults to 1 when nothing has been saved.
		return preferences.getInt(KEY_VERSION, 1);
	}

	public static void saveVersion(int version) {
		putInt(KEY_VERSION, version);
	}

	public static int getUserState() {
		// Reads the same key as getVersion.
		return getVersion();
	}

	public static int getCaptureWidth() {
		// 0 when unset.
		return preferences.getInt(KEY_CAPTURE_WIDTH, 0);
	}
}
