/*
 * Static entry points for the app's server calls. Each method builds form parameters or a JSON
 * body, picks an endpoint and hands them to ApiClient with a matching callback, so the reply is
 * handled later, not in the return value. Results reach the app in two ways: callbacks built with
 * a Context write AppSettings and send a broadcast, while callbacks built with a Handler post
 * Message codes to that handler. MSG_SUCCESS and MSG_FAILURE are the codes
 * ThirdPartyRegisterHandler posts.
 */
package com.garratra.hearing.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.PlatformUserInfo;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

	public static final int MSG_SUCCESS = 1;
	public static final int MSG_FAILURE = 2;

	public static void loadAccounts(Context context) {

		AppSettings settings = AppSettings.getInstance(context);
		RequestParams params = new RequestParams();

		String url = "http://203.0.113.10:8080/api/user/queryAllAccount";

		// AccountListCallback writes the balances into AppSettings and then broadcasts the account
		// action; nothing is returned here.
		ApiClient.request(context, params, url, new AccountListCallback(settings, context), false);
	}

	public static void loadOperationInfo(Context context) {

		RequestParams params = new RequestParams();

		String url = "http://203.0.113.10:8080/api/user/currentOperationInfo";

		EmptyTestListener callback = new OperationInfoCallback(context);

		ApiClient.request(context, params, url, callback, false);
	}

	// One flag per daily task; the last slot holds the number of unfinished tasks
	public static void updateTaskState(String str, Context context) {

		AppSettings settings = AppSettings.getInstance(context);

		// The five flags start at '0' and the count starts at 5, matching the five task slots
		// before the trailing count slot.
		char[] states = { '0', '0', '0', '0', '0', '5' };
		int unfinished = 5;

		// Matching is by substring, so each keyword counts once however often it appears; it does
		// not need to be the whole string.
		if (str.contains("签到")) {

			states[0] = '1';
			unfinished--;
		}

		if (str.contains("测听")) {

			states[1] = '1';
			unfinished--;
		}

		if (str.contains("听力圈")) {

			states[2] = '1';
			unfinished--;
		}
		if (str.contains("分享")) {

			states[3] = '1';
			unfinished--;
		}
		if (str.contains("新闻")) {

			states[4] = '1';
			unfinished--;
		}

		// The count can only fall from 5 to 0, so forDigit always yields one digit. For example,
		// if only the first two keywords appear, the flags are 1,1,0,0,0 and unfinished is 3,
		// giving "110003".
		states[5] = Character.forDigit(unfinished, 10);

		String stateString = String.valueOf(states);
		settings.saveTaskState(stateString);

		// The broadcast goes out after saveTaskState, so receivers read the new string.
		Intent taskIntent = new Intent();
		taskIntent.setAction("hearing.intent.action.task");
		context.sendBroadcast(taskIntent);
	}

	public static void loadUserInfo(Context context) {

		AppSettings settings = AppSettings.getInstance(context);

		String url = "http://203.0.113.10:8080/api/user/info";

		EmptyTestListener callback = new UserInfoCallback(settings, context);

		// This overload takes no RequestParams. UserInfoCallback stores the reply and broadcasts
		// the user action.
		ApiClient.request(context, url, callback);
	}

	public static void rewardShare(Context context) {

		RequestParams params = new RequestParams();
		// The type value tells the shared taskRewards endpoint which reward to grant. On success,
		// ShareRewardCallback reloads operation info, accounts and user info.
		params.put("type", "share");

		EmptyTestListener callback = new ShareRewardCallback(context);

		String url = "http://203.0.113.10:8080/api/user/taskRewards";

		ApiClient.request(context, params, url, callback, false);

	}
	
	public static void rewardRead(Context context) {

		RequestParams params = new RequestParams();
		// Same endpoint as rewardShare with type read. ReadRewardCallback does the same three
		// reloads on success.
		params.put("type", "read");

		EmptyTestListener callback = new ReadRewardCallback(context);

		String url = "http://203.0.113.10:8080/api/user/taskRewards";

		ApiClient.request(context, params, url, callback, false);

	}

	public static void loadNewsTopics(Context context, Handler handler) {

		String url = "http://203.0.113.10:8080/api/user/getNewsZt";

		RequestParams params = new RequestParams();
		// Handler-based callbacks like this one deliver results as messages to the caller's
		// handler, not as broadcasts.
		EmptyTestListener callback = new ResultMessenger(handler);

		ApiClient.request(context, params, url, callback, false);
	}

	public static void loadContinuousSignIn(Context context, Handler handler) {

		RequestParams params = new RequestParams();

		String url = "http://203.0.113.10:8080/api/user/continuousSignIn";

		EmptyTestListener callback = new ContinuousMessenger(handler);

		ApiClient.request(context, params, url, callback, false);
	}

	public static void loadNews(Context context, Handler handler) {

		RequestParams params = new RequestParams();

		// Always asks for the first page of four items. loadNewsByTopic calls the same endpoint
		// filtered by zt and sends no page or rows.
		params.put("page", 1);
		params.put("rows", 4);

		String url = "http://203.0.113.10:8080/api/user/publishNews/page";

		EmptyTestListener callback = new HistoryMessenger(handler);

		ApiClient.request(context, params, url, callback, false);
	}

	public static void loadNewsByTopic(Context context, Handler handler,
			String id) {

		RequestParams params = new RequestParams();
		params.put("zt", id);

		AppUtils.log("id = " + id);

		String url = "http://203.0.113.10:8080/api/user/publishNews/page";

		EmptyTestListener callback = new ListMessenger(handler);

		ApiClient.request(context, params, url, callback, false);
	}

	public static void checkDiscount(Context context, Handler handler) {

		RequestParams params = new RequestParams();

		String url = "http://203.0.113.10:8080/api/user/isDiscount";

		// LuckyDrawCallback posts message 6 with the luckyDraw string as its obj.
		EmptyTestListener callback = new LuckyDrawCallback(handler);

		ApiClient.request(context, params, url, callback, false);
	}

	public static void postNewsComment(Context context, Handler handler,
			String newsId, String comment) {

		// The body has the form {"content": comment, "news": {"id": newsId}} and is sent as raw
		// JSON through requestJson, not as form parameters.
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("content", comment);

			JSONObject jObject = new JSONObject();
			jObject.put("id", newsId);

			jsonObject.put("news", jObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		EmptyTestListener callback = new CommentPostCallback(handler);
		String url = "http://203.0.113.10:8080/api/user/publishNewsComment";
		ApiClient.requestJson(context, url, jsonObject.toString(),
				callback);
	}

	public static void loadNewsCommentCount(Context context, Handler handler,
			String newsId) {

		RequestParams params = new RequestParams();
		params.put("id", newsId);

		// CommentCountCallback posts message 3 with the parsed count in arg1.
		EmptyTestListener callback = new CommentCountCallback(handler);

		String url = "http://203.0.113.10:8080/api/user/newsCommentCount";

		ApiClient.request(context, params, url, callback, false);
	}

	public static void registerThirdParty(Context context, Handler handler,
			PlatformUserInfo userInfo) {

		AppSettings.getInstance(context);

		JSONObject jsonObject = new JSONObject();
		StringEntity entity = null;
		try {
			jsonObject.put("thirdpartyUid", userInfo.getUid());
			jsonObject.put("thirdpartyType", userInfo.getType());
			jsonObject.put("thirdpartyToken", userInfo.getToken());
			jsonObject.put("username", userInfo.getUsername());
			jsonObject.put("gender", userInfo.getGender());

			entity = new StringEntity(jsonObject.toString(), "UTF-8");

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		String url = "http://203.0.113.10:8080/api/user/thirdpartyRegister";
		CustomClient client = ApiClient.getClient();
		ApiClient.prepareClient(context);
		// This call does not use ApiClient.request. It posts the UTF-8 JSON entity straight on the
		// shared client, and ThirdPartyRegisterHandler hands the response headers to
		// AppSettings.saveCookie and posts MSG_SUCCESS or MSG_FAILURE.
		client.post(context, url, entity, "application/json",
				new ThirdPartyRegisterHandler(handler));
	}

	public static void loadInterstitials(Context context, Handler handler,
			String resolution, String deviceType, int appVersions) {

		RequestParams params = new RequestParams();
		params.put("resolution", resolution);
		params.put("deviceType", deviceType);
		params.put("appVersions", appVersions);

		// InterstitialCallback posts message 14 with the response on code 0, and message 11 on any
		// other code or on failure.
		EmptyTestListener callback = new InterstitialCallback(handler);

		String url = "http://203.0.113.10:8080/api/user/bootUpInterstitials";

		ApiClient.request(context, params, url, callback, false);
	}
}
