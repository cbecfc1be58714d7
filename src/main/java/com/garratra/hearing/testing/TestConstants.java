/*
 * Holds shared constants used across the app. They cover request action codes and names, response
 * keys, flag and mode values, result codes and preference keys. There are also three tables of raw
 * tone resources, indexed by frequency column.
 */
package com.garratra.hearing.testing;

import com.garratra.hearing.R;

/**
 * 一些程序中的静态变量.
 */
public class TestConstants {

    public static final int ACTION_CODE_11 = 11;
    public static final int ACTION_CODE_12 = 12;
    public static final int ACTION_CODE_401 = 401;

    public static final String ACTION_REG = "reg";

    public static final String ACTION_LOGIN = "login";

    public static final String ACTION_FEEDBACK = "feedback";

    /** 设备信息上报 **/
    public static final String ACTION_DEVICE_REPORT = "deviceReport";

    public static final String ACTION_DEVICE_SETTING = "deviceSetting";

    public static final String ACTION_REQ_CHECK = "reqCheck";

    /** 用户信息 **/
    public static final String ACTION_USER_INFO = "userInfo";


    /** 消息响应值 **/
    public static final String KEY_RSP_CODE = "rspCode";
    public static final String KEY_RSP_DESC = "rspDesc";

    public static final int INVALID_VALUE = 999999999;


    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;


    public static final String EAR_TEST_TYPE = "eartest";

    public static final String TUR_TYPE = "tur";

    /** 记住密码 **/
    public static final String PREF_REMEMBER_ME = "rememberMe";
    /** 自动登录 **/
    public static final String PREF_AUTO_LOGIN = "autoLogin";

    public static final String AAD_TYPE = "aad";

    public static final String AFE_TYPE = "afe";

    /** 模式1 **/
    public static final int MODE_ONE = 1;
    /** 模式2 **/
    public static final int MODE_TWO = 2;

    public static final String PREF_MODE_KEY = "mode";


    /**
     * 介绍说明标记.
     */
    public static final String INTRO_DIALOG_PREF_PREFIX = "IntroduceDialogIsShown.";

    public static final String VERSION_NAME =  "1.0";

    /**
     * 0 means success and each failure kind has its own negative value, so a test for less than 0
     * catches all failures.
     */
    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_ERROR = -2;
    public static final int RESULT_TIMEOUT = -3;
    public static final int RESULT_CANCELLED = -4;
    public static final int RESULT_INVALID = -5;
    public static final int RESULT_OK = 0;

    public static final int CODE_NINE = 9;
    public static final int CODE_TEN = 10;


    /**
     * Index 0 holds 0 instead of a resource, so indexes 1 to 7 line up with the 125 to 8000
     * columns of ChartDataConverter.FREQUENCIES and TableView's default labels. 0 is not a valid
     * resource id, so column 0 has no tone.
     */
    public static final int[] HIGH_TONE_RES_IDS = new int[] {0,
                                                            R.raw.h_125,
                                                            R.raw.h_250,
                                                            R.raw.h_500,
                                                            R.raw.h_1000,
                                                            R.raw.h_2000,
                                                            R.raw.h_4000,
                                                            R.raw.h_8000};

    /**
     * Same layout as HIGH_TONE_RES_IDS: entry i belongs to frequency column i, with 0 in the blank
     * column.
     */
    public static final int[] LOW_TONE_RES_IDS = new int[] {0,
                                                            R.raw.l_125,
                                                            R.raw.l_250,
                                                            R.raw.l_500,
                                                            R.raw.l_1000,
                                                            R.raw.l_2000,
                                                            R.raw.l_4000,
                                                            R.raw.l_8000};

    /**
     * Same column layout again, with 0 at index 0.
     */
    public static final int[] BONE_TONE_RES_IDS = new int[] {0,
            R.raw.b_125,
            R.raw.b_250,
            R.raw.b_500,
            R.raw.b_1000,
            R.raw.b_2000,
            R.raw.b_4000,
            R.raw.b_8000};

}
