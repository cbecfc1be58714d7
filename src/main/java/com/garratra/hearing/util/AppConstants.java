/*
 * Holds the app's fixed configuration: the server address, the server endpoint URLs built from it,
 * preference names, paging defaults, broadcast action strings and six seven-entry string arrays of
 * calibration coefficients kept in a/b pairs. Every server endpoint is SERVER_BASE_URL plus the
 * "/tlyht/" segment plus a path, all computed once when the class loads, so moving the server
 * means editing only the base. The class has no behaviour and callers read the fields directly.
 * The calibration arrays store their numbers as strings, so users must parse them before doing
 * arithmetic.
 */
package com.garratra.hearing.util;

public class AppConstants {

	/**
	 * These int constants are static final primitives set from literals, so the compiler inlines
	 * them into every class that reads them. A changed value only takes effect once those classes
	 * are recompiled.
	 */
	public final static int VALUE_ONE = 1;
	public final static int VALUE_TWO = 2;
	public final static int VALUE_THREE = 3;
	
	/**
	 * This is the root of every server URL below. It has no trailing slash because SERVER_API_URL
	 * adds the "/tlyht/" segment with its own leading slash. The derived strings are compile-time
	 * constants too, so their full text is inlined at each use, and changing the host means
	 * rebuilding every caller.
	 */
	public static final String SERVER_BASE_URL = "http://203.0.113.10:8080";
	/**
	 * This URL ends with a slash, so each endpoint suffix below is written without a leading one;
	 * for example URL_LOGIN becomes the base followed by "/tlyht/user/login". A suffix that added
	 * its own slash would put a double slash in the path.
	 */
	public static final String SERVER_API_URL = SERVER_BASE_URL + "/tlyht/";

	// 登录地址
	public static final String URL_LOGIN = SERVER_API_URL + "user/login";

	// 第三方注册
	public static final String URL_THIRD_PARTY_REGISTER = SERVER_API_URL
			+ "user/thirdpartyRegister";

	// 手机注册
	public static final String URL_REGISTER = SERVER_API_URL + "user/register";

	// 注册发送短信
	public static final String URL_SEND_AUTH_CODE = SERVER_API_URL
			+ "user/messages/authcode";

	// 绑定手机号发送短信
	public static final String URL_BOUND_PHONE_AUTH_CODE = SERVER_API_URL
			+ "user/messages/boundPhoneAuthcode";
	
	// 绑定手机号
	public static final String URL_BIND_PHONE = SERVER_API_URL
					+ "user/messages/boundPhone";
	
	// 验证短信验证码
	public static final String URL_ACCEPT_AUTH_CODE = SERVER_API_URL
			+ "user/messages/acceptauthcode";

	// 重设密码
	public static final String URL_RESET_PASSWORD = SERVER_API_URL
			+ "user/messages/resetPassword";

	// 用户修改密码
	public static final String URL_MODIFY_PASSWORD = SERVER_API_URL
			+ "user/modifyPassword";

	// 修改用户头像
	public static final String URL_UPDATE_PORTRAIT = SERVER_API_URL
			+ "user/updateUserPortrait";

	// 用户签到
	public static final String URL_SIGN_IN = SERVER_API_URL + "user/signIn";

	// 连续签到情况
	public static final String URL_CONTINUOUS_SIGN_IN = SERVER_API_URL
			+ "user/continuousSignIn";

	// 用户注销
	public static final String URL_LOGOUT = SERVER_API_URL + "user/logout";

	// 用户反馈
	public static final String URL_SAVE_USER_FEEDBACK = SERVER_API_URL
			+ "user/saveUserFeedback";

	// 发表话题
	public static final String URL_PUBLISH_TOPIC = SERVER_API_URL
			+ "user/publishTopic";

	// 分页获取话题
	public static final String URL_FIND_ALL_TOPICS = SERVER_API_URL
			+ "user/findPageAllTopic";

	// 分页获取我的话题
	public static final String URL_FIND_MY_TOPICS = SERVER_API_URL
			+ "user/findPageMyTopic";

	// 话题点赞
	public static final String URL_TOPIC_PRAISE = SERVER_API_URL
			+ "user/topic/praise";

	// 发表回复
	public static final String URL_PUBLISH_REPLY = SERVER_API_URL
			+ "user/publishReply";

	// 删除话题
	public static final String URL_TOPIC_DELETE = SERVER_API_URL
			+ "user/topic/del";

	// 检查版本更新
	public static final String URL_APP_VERSIONS = SERVER_API_URL
			+ "user/getAppVersions";
	
	// 获取评论
	public static final String URL_FIND_TOPIC_REPLIES = SERVER_API_URL + "user/findPageReplyByTopic";
			
	// 获取新消息list
	public static final String URL_INFORM_PAGE = SERVER_API_URL + "user/inform2Client/page";
	// 删除消息
	public static final String URL_DELETE_INFORM = SERVER_API_URL + "user/deleteInform2Client";
	
	// 获取用户信息
	public static final String URL_USER_INFO = SERVER_API_URL + "user/info";
	
	// 查询用户账户信息
	public static final String URL_QUERY_ALL_ACCOUNTS = SERVER_API_URL + "user/queryAllAccount";
	
	// 当前时间获取对应奖励
	public static final String URL_CURRENT_OPERATION_INFO = SERVER_API_URL + "user/currentOperationInfo";
	
	// 任务奖励
	public static final String URL_TASK_REWARDS = SERVER_API_URL + "user/taskRewards";
	
	// 获取亲友列表信息
	public static final String URL_FIND_ALL_PERSONS = SERVER_API_URL
			+ "user/person/findAll";

	// 保存/编辑亲友信息
	public static final String URL_SAVE_OR_UPDATE_PERSON = SERVER_API_URL
			+ "user/person/saveOrUpdate";

	// 删除亲友
	public static final String URL_DELETE_PERSON = SERVER_API_URL
			+ "user/person/delete";
	// 查询交易记录
	public static final String URL_QUERY_DEAL_RECORD = SERVER_API_URL+"user/queryDealRecord";
	// 获取助听器
	public static final String URL_HEARING_PRODUCT = SERVER_API_URL
			+ "user/getHearingProduct";

	// 获取品牌列表
	public static final String URL_BRAND = SERVER_API_URL + "user/getBrand";

    // 获取品牌列表（某耳型）
    public static final String URL_BRAND_AURICLE = SERVER_API_URL + "user/getBrandAuricle";

	/**
	 * The same URL is used whether a shop is being created or updated. It is separate from the "my
	 * shop" add and delete paths further down.
	 */
	public static final String URL_SAVE_OR_UPDATE_SHOP = SERVER_API_URL
			+ "user/saveOrUpdateHearingShop";
	
	/**
	 * The preference file name and the key inside it happen to hold the same text, but they are
	 * separate constants, so either can change without the other. Changing either one leaves
	 * values already stored under the old name unreachable.
	 */
	public static final String PREF_NAME_HEARING = "hearing";
	public static final String PREF_KEY_HEARING = "hearing";

	/**
	 * Paging counts from 0, not 1, so with PAGE_SIZE of 10, page index 2 is the third page of ten
	 * items.
	 */
	public static final int PAGE_START = 0;
	public static final int PAGE_SIZE = 10;

    public static final String APP_NAME = "ChinaLift";

	/**
	 * The separators differ: this path uses "commonQuestion/page" while URL_COMMON_QUESTION_HTML
	 * uses "commonQuestion_html", so the two cannot be built from a shared prefix and must be
	 * edited separately.
	 */
	public static final String URL_COMMON_QUESTION_PAGE = SERVER_API_URL
			+ "user/commonQuestion/page";
	
	/**
	 * Unlike the other endpoints, this path ends with an image file name, "QR_code.png", so it
	 * addresses a PNG resource rather than a call that answers with data.
	 */
	public static final String URL_PRODUCT_QR_CODE = SERVER_API_URL
			+ "user/product/QR_code.png";
	
	/**
	 * News uses three paths: this paged list, URL_NEWS_HTML and URL_NEWS_STATUS. They share only
	 * the "user/" prefix and have no common news segment, so each must be updated on its own if
	 * the server moves them.
	 */
	public static final String URL_PUBLISH_NEWS_PAGE = SERVER_API_URL
			+ "user/publishNews/page";
	
	public static final String URL_NEWS_HTML = SERVER_API_URL 
			+ "user/news_html";
	
	/**
	 * The constant is named for status, but the server path is "getNewsZt"; the path, not the
	 * name, is what has to match the server.
	 */
	public static final String URL_NEWS_STATUS = SERVER_API_URL 
			+ "user/getNewsZt";
	
	public static final String URL_PUBLISH_NEWS_COMMENT = SERVER_API_URL
			+ "user/publishNewsComment";
	
	public static final String URL_NEWS_COMMENT_COUNT = SERVER_API_URL
			+ "user/newsCommentCount";
	
	public static final String URL_IS_DISCOUNT = SERVER_API_URL
			+ "user/isDiscount";
	
	public static final String URL_WIN_PRIZE = SERVER_API_URL
			+ "user/winPrize";

  /**
   * The path segment "bootUpInterstitials" is spelled differently from the constant name; keep the
   * string exactly as the server expects it.
   */
  public static final String URL_BOOT_INTERSTITIALS = SERVER_API_URL
      + "user/bootUpInterstitials";
	
	/** 校准磁a **/
	public static String[] CALIBRATION_GAIN_A = {"3.445528","4.498775","8.995433",
		"-6.586075","4.047458","-1.1236","-16.25827"};
	
	/** 校准磁b **/
	public static String[] CALIBRATION_GAIN_B = {"1.636283","3.411622","9.118639",
		"-8.689969","1.412324","-3.790385","-19.64542"};
	
	/** 校准偏移a **/
	public static String[] CALIBRATION_OFFSET_A = {"2.79155","2.096308","0.9151498",
		"1.27207","6.013189","5.724244","-9.554472"};
	
	/** 校准偏移b **/
	public static String[] CALIBRATION_OFFSET_B = {"3.64659","2.293403","0.6303411",
		"0.7314401","5.609121","5.91515","-8.790385"};
	
	/** 校准二阶a **/
	public static String[] CALIBRATION_CURVE_A = {"-0.7517688","-1.994726",
		"-6.361127","-9.606202","-7.558939","-9.180828","-5.20676"};
	
	/** 校准二阶b **/
	public static String[] CALIBRATION_CURVE_B = {"-1.841892","-2.635108",
		"-6.952542","-8.169701","-8.485586","-9.554472","-7.49944"};
	
	// 获取我的测配列表
	public static final String URL_MY_SHOPS = SERVER_API_URL
			+ "user/getMyHearingShop";
	
	// 添加我的测配
	public static final String URL_ADD_MY_SHOP = SERVER_API_URL
			+ "user/addMyHearingShop";
	
	// 删除我的测配
	public static final String URL_DELETE_MY_SHOP = SERVER_API_URL
			+ "user/deleteMyHearingShop";
	
	// 按页获取测配列表
	public static final String URL_PAGE_SHOPS = SERVER_API_URL
			+ "user/pageHearingShop";
	
	// 获取附近HearingShop信息
	public static final String URL_NEARBY_SHOPS = SERVER_API_URL
			+ "user/getNearbyHearingShop";
	
	// 按页获取推荐信息
	public static final String URL_PAGE_ADVERTISEMENTS = SERVER_API_URL
			+ "user/pageAdvertisingMessage";
	
	// 获取推荐信息详情
	public static final String URL_ADVERTISEMENT_DETAILS = SERVER_API_URL
			+ "user/detailsAdvertisingMessage";
	
	public static final String URL_COMMON_QUESTION_HTML = SERVER_API_URL
			+ "user/commonQuestion_html";
	
	
	/** 以下测试相关 **/
	
	// 获取试题
	public static final String URL_GET_PAPER = SERVER_API_URL+"user/getPaper";
	
	// 保存A、B卷 答案
	public static final String URL_SAVE_USER_PAPER = SERVER_API_URL+"user/saveUser2Paper";
	
	// 用户提交试卷
	public static final String URL_USER_PAPER = SERVER_API_URL+"user/user2Paper";

	
	
	/** 以下耳鸣治疗配方 **/
	public static final String URL_GET_TINNITUS_TREATMENT = SERVER_API_URL+"user/getTreatmentTinnitus";
	
	// 获取音乐列表
	public static final String URL_MUSIC_ENTITIES = SERVER_API_URL+"user/getMusicEntitys";
	
	// 提交给后台
	public static final String URL_SAVE_TINNITUS_TREATMENT = SERVER_API_URL+"user/saveTreatmentTinnitus";
	
	/** 以下听力测试相关 **/
	
	// 获取最新听力数据值
	public static final String URL_FIND_DEVICE_VALUE = SERVER_API_URL+"user/findDeviceValue";
	
	// 获取最新听力值
	public static final String URL_FIND_ANDROID_DEVICE_VALUE = SERVER_API_URL+"user/findAndroidDeviceValue";

	// 测试听力排名
	public static final String URL_SCORE_TOP10 = SERVER_API_URL+"user/scoreTop10";
	
	// 获取最新本底噪音测试数据
	public static final String URL_FIND_NOISE_DEVICE_VOLUME = SERVER_API_URL+"user/findNoiseDeviceVolume";
	
	// 提交听力测试
	public static final String URL_ACQUIRE_LISTEN_TEST = SERVER_API_URL+"user/acquireListenTest";
	
	// 获取测试场景
	public static final String URL_SCORE_SITUATION = SERVER_API_URL+"user/scoreSituation";
	
	// 提交诊断
	public static final String URL_DIAGNOSE = SERVER_API_URL+"user/diagnose";
	
	/** 获取诊断报告综合报告  */
	public static final String URL_DIAGNOSE_JON = SERVER_API_URL + "user/diagnoseJon";
	
	// 请求专业诊断
	public static final String URL_REQUEST_DIAGNOSIS = SERVER_API_URL+"user/requestDiagnosis";
	
	// 获取用户诊断报告
	public static final String URL_ACQUIRE_DIAGNOSIS = SERVER_API_URL+"user/acquireDiagnosis";
	
	// 删除用户测试报告
	public static final String URL_DELETE_LISTEN_TEST = SERVER_API_URL+"user/deleteListenTest";
	
	// 增加交易记录
	public static final String URL_ADD_DEAL_RECORD = SERVER_API_URL+"user/addDealRecord";

	
	public static final String APP_SIGN_KEY = "YOUR_APP_SIGN_KEY";
    
    // 网站地址
    public static final String WEBSITE_URL = "http://www.hearing-app.example/";
    
    /**
     * These custom intent actions share the "hearing.intent.action." prefix. A sender and a
     * receiver match only when both use the identical string, so receivers should register with
     * these constants rather than retyped literals.
     */
    public static final String ACTION_TASK = "hearing.intent.action.task";
	
	/**
	 * Its distinct "user" suffix keeps this action from matching filters registered for
	 * ACTION_TASK or ACTION_ACCOUNT.
	 */
	public static final String ACTION_USER = "hearing.intent.action.user";
	
	/**
	 * Its "account" suffix must stay distinct from the other two actions, or one broadcast would
	 * reach receivers meant for another.
	 */
	public static final String ACTION_ACCOUNT = "hearing.intent.action.account";

    /** 客服聊天 **/
    public static final String SUPPORT_CHAT_URL = "http://free.appkefu.com/AppKeFu/float/wap/chat.php?wg=YOUR_APPKEFU_WORKGROUP&robot=false&hidenav=false&title=%E5%AE%A2%E6%9C%8D&kefuavatar=http://203.0.113.20:8090/kefu.png&logopic=http://203.0.113.20:8090/kefu.png";
}
