/*
 * Static helpers with no shared state: logging gated by AppConfig.LOG_ENABLED, toasts, text
 * formatting, input checks and device queries. The many same-purpose names each forward to one
 * method in their group. So a change to log, showToast, formatDateTime, getCorrectName or
 * isHeadsetPlugged applies to every alias.
 */
package com.garratra.hearing.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.garratra.hearing.AppConfig;
import com.garratra.hearing.application.MyApplication;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 工具类: 日志、提示、格式化和设备信息
 */
public class AppUtils {

	private static final String TAG = "hearing";

	/** 日志 **/

	public static void log(String msg) {
		log(TAG, msg);
	}

	/**
	 * Every log variant ends here, so LOG_ENABLED switches them all. String.valueOf logs a null
	 * message as "null".
	 */
	public static void log(String tag, String msg) {
		if (AppConfig.LOG_ENABLED) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void logDebug(String msg) {
		log(msg);
	}

	public static void logDebug(String tag, String msg) {
		log(tag, msg);
	}

	public static void debugLog(String tag, String msg) {
		log(tag, msg);
	}

	public static void logInfo(String msg) {
		log(msg);
	}

	public static void logMessage(String msg) {
		log(msg);
	}

	public static void printLog(String msg) {
		log(msg);
	}

	/**
	 * 记录统计事件
	 */
	public static void logEvent(Context context, String event) {
		// The context is unused, and the event only goes to the log under the tag "event".
		log("event", event);
	}

	/** 提示 **/

	public static void showToast(Context context, String msg) {
		// Toast.makeText needs a thread with a Looper, so call these from the UI thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showMessage(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showMessage(String msg) {
		// Uses the application instance as the context, for callers that have none.
		showToast(MyApplication.getInstance(), msg);
	}

	public static void reportEvent(Context context, String event) {
		// Shows the event text as a toast; nothing else is recorded.
		showToast(context, event);
	}

	/** 格式化 **/

	/**
	 * 服务器返回内容转为字符串(UTF-8)
	 */
	public static String bytesToString(byte[] data) {
		// A null array throws NullPointerException.
		return new String(data, Charset.forName("UTF-8"));
	}

	public static String decodeBody(byte[] data) {
		return bytesToString(data);
	}

	/**
	 * 服务器时间"yyyy-MM-dd HH:mm:ss"取日期部分
	 */
	public static String formatDate(Object date) {
		// Keeps the first 10 characters, which is the yyyy-MM-dd part. Shorter text comes back
		// unchanged, and null becomes "null".
		String text = String.valueOf(date);
		return text.length() > 10 ? text.substring(0, 10) : text;
	}

	/**
	 * 服务器时间"yyyy-MM-dd HH:mm:ss"取到分钟
	 */
	public static String formatDateTime(String date) {
		String text = String.valueOf(date);
		// Keeps the first 16 characters, which runs through HH:mm.
		return text.length() > 16 ? text.substring(0, 16) : text;
	}

	public static String formatTime(String date) {
		return formatDateTime(date);
	}

	/**
	 * 金额保留两位小数
	 */
	public static String formatMoney(double money) {
		// 2.5 becomes "2.50", and the leading "0" pattern keeps a zero before the point, so 0.5
		// becomes "0.50".
		return new DecimalFormat("0.00").format(money);
	}

	public static String formatAmount(double amount) {
		return formatMoney(amount);
	}

	public static String formatCount(long count) {
		return String.valueOf(count);
	}

	/**
	 * 百分数保留一位小数
	 */
	public static String formatDecimal(float value) {
		// 12.34f becomes "12.3".
		return new DecimalFormat("0.0").format(value);
	}

	public static String valueOrDash(String value) {
		return isValid(value) ? value : "-";
	}

	/** 校验 **/

	/**
	 * 非空且不是文字"null"
	 */
	public static boolean isValid(String value) {
		// The "null" check catches text that came from String.valueOf(null).
		return value != null && value.length() > 0 && !value.equals("null");
	}

	public static boolean isMobileNumber(String number) {
		// Matches eleven digits in all: a 1, then a digit from 3 to 9, then nine more digits.
		return number != null && number.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 由生日(yyyyMMdd)计算周岁
	 */
	public static int getAge(String birthday) {
		// Non-digits are stripped first, so "yyyy-MM-dd" works too. Fewer than 8 digits throws
		// StringIndexOutOfBoundsException.
		String digits = birthday.replaceAll("\\D", "");
		int year = Integer.parseInt(digits.substring(0, 4));
		int monthDay = Integer.parseInt(digits.substring(4, 8));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		// Month and day are packed as month*100+day. A birthday in August (815) checked on a day
		// in June (601) gives 601 < 815, so the birthday is still ahead and one year is taken off.
		if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
			age--;
		}
		return age;
	}

	/** 设备 **/

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dp2px(Context context, int dp) {
		// The cast truncates: with density 1.5, 3 dp gives 4.5 px and becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, and that counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 是否插入了有线耳机
	 */
	public static boolean isHeadsetPlugged(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.isWiredHeadsetOn();
	}

	public static boolean isHeadsetConnected(Context context) {
		return isHeadsetPlugged(context);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 手机型号，服务器按型号查校准值
	 */
	public static String getCorrectName() {
		return Build.MODEL;
	}

	public static String getDeviceName() {
		return getCorrectName();
	}

	public static String getUserName() {
		// Returns the phone model, like the other aliases of getCorrectName, not a user name.
		return getCorrectName();
	}

	public static String getMachineId() {
		return getCorrectName();
	}

	public static String getVersionName() {
		return AppConfig.VERSION_NAME;
	}

	public static void openUrl(Context context, String url) {
		// No intent flags are added, so the context should be an Activity. If no app can handle
		// the URL, startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
}
