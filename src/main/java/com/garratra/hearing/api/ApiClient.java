/*
 * Wraps one lazily created CustomClient in static helpers. The many overloads funnel into request
 * (form POST, optional loading dialog), get, postRequest (no cache), requestJson, and delete for
 * map-described removals. Each path calls init first, which stores the application context the
 * cache relies on and reapplies the headers. The response handler chosen decides what the listener
 * receives. All state is static and shared by every caller, so only one loading dialog is tracked
 * at a time.
 */
package com.garratra.hearing.api;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.DialogUtils;
import com.garratra.hearing.util.JsonParser;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * The app's server calls over one shared CustomClient. Every request first applies the default
 * headers and the stored cookie (RequestHeaders) and the proxy named by the JVM properties
 * http.proxyHost / http.proxyPort, if set. Replies with code 0 of the form and GET requests are
 * kept in the "api_cache" preferences under url?params and handed to onResultUpdate when the same
 * request starts again.
 */
public class ApiClient {

	private static final String CACHE_NAME = "api_cache";

	/**
	 * Created on the first getInstance call and never replaced afterwards.
	 */
	private static CustomClient client;
	/**
	 * The application context, not an activity, so holding it statically does not keep a screen
	 * alive.
	 */
	private static Context appContext;
	/**
	 * Only the most recently shown dialog is referenced.
	 */
	private static Dialog loadingDialog;

	public static CustomClient getInstance() {
		if (client == null) {
			client = new CustomClient();
		}
		// The proxy is reapplied on every call, so a changed property takes effect on the next
		// request. An empty or unset host does not remove a proxy set earlier.
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && proxyHost.length() > 0) {
			// The port defaults to 80. A non-numeric http.proxyPort throws NumberFormatException.
			client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		return client;
	}

	/**
	 * Same as getInstance.
	 */
	public static CustomClient getClient() {
		return getInstance();
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
		// Runs before every request, so a cookie stored since the last call is sent.
		RequestHeaders.applyHeaders(context, getInstance());
	}

	/**
	 * Alias for init.
	 */
	public static void prepareClient(Context context) {
		init(context);
	}

	/** Forgets the session cookie before a fresh login. */
	public static void clearCookies(Context context) {
		AppSettings.getInstance(context).setCookie(null);
		// Both steps are needed. Removing only the header would let the next init re-add the
		// stored cookie.
		getInstance().removeHeader("Cookie");
	}

	/**
	 * Posts the form; with showLoading a loading dialog is shown until the reply has been
	 * handled.
	 */
	public static void request(Context context, RequestParams params, String url,
			EmptyTestListener callback, boolean showLoading) {
		init(context);
		if (showLoading) {
			// Dismisses any earlier dialog first. Otherwise replacing the reference would leave
			// that dialog on screen with nothing to close it.
			hideLoading();
			loadingDialog = DialogUtils.createLoadingDialog(context,
					context.getString(R.string.loadingProgress));
			loadingDialog.show();
		}
		// The cache key is the url, "?" and the encoded params, for example "u?page=2" for url "u"
		// with page=2. Identical requests therefore share one cache entry.
		client.post(context, url, params, new ActionResponseHandler(url + "?" + params, callback, url));
	}

	/**
	 * Form post without a loading dialog. The overloads below it are further aliases of the same
	 * call.
	 */
	public static void request(Context context, RequestParams params, String url, EmptyTestListener callback) {
		request(context, params, url, callback, false);
	}

	public static void request(Context context, String url, EmptyTestListener callback) {
		request(context, new RequestParams(), url, callback, false);
	}

	public static void post(Context context, RequestParams params, String url, EmptyTestListener callback) {
		request(context, params, url, callback, false);
	}

	public static void postWithParams(Context context, RequestParams params, String url, EmptyTestListener callback) {
		request(context, params, url, callback, false);
	}

	public static void postUrl(Context context, String url, EmptyTestListener callback) {
		request(context, new RequestParams(), url, callback, false);
	}

	public static void get(Context context, RequestParams params, String url, EmptyTestListener callback) {
		init(context);
		// Same caching handler as request, but there is no loading dialog option.
		client.get(context, url, params, new ActionResponseHandler(url + "?" + params, callback, url));
	}

	/** Posts the form; the reply is handed to onResultReady only (no cache). */
	public static void postRequest(Context context, RequestParams params, String url, EmptyTestListener callback) {
		init(context);
		// ServiceResponseHandler is given the url and context instead of a cache key.
		client.post(context, url, params, new ServiceResponseHandler(url, callback, context));
	}

	/** Posts a JSON body as application/json. */
	public static void requestJson(Context context, String url, String json, EmptyTestListener callback) {
		init(context);
		// The JSON text is encoded as UTF-8 and sent with the content type application/json.
		client.post(context, url, new StringEntity(json, "UTF-8"), "application/json",
				new JsonResponseHandler(callback));
	}

	public static void post(Context context, String url, String json, EmptyTestListener callback) {
		requestJson(context, url, json, callback);
	}

	public static void postJson(Context context, String url, String json, EmptyTestListener callback) {
		requestJson(context, url, json, callback);
	}

	/**
	 * Deletes the item data.get("id") by posting it to data.get("url"), under the parameter name
	 * data.get("key") if given, else "id". Code 0 calls callback.onFinish and toasts 删除成功,
	 * another code toasts the server's text (DeleteCallback).
	 */
	public static void delete(Context context, Map<String, String> data, EmptyTestListener callback) {
		RequestParams params = new RequestParams();
		// For example {"url":u,"id":"7"} posts id=7, and adding "key":"newsId" posts newsId=7
		// instead.
		params.put(data.get("key") != null ? data.get("key") : "id", data.get("id"));
		init(context);
		// The caller's listener is wrapped in DeleteCallback, which shows the toast and then
		// notifies it.
		client.post(context, data.get("url"), params,
				new ServiceResponseHandler(data.get("url"), new DeleteCallback(callback, context), context));
	}

	/**
	 * Aliases of delete.
	 */
	public static void post(Context context, Map<String, String> data, EmptyTestListener callback) {
		delete(context, data, callback);
	}

	public static void postWithMap(Context context, Map<String, String> data, EmptyTestListener callback) {
		delete(context, data, callback);
	}

	public static void sendMapRequest(Context context, Map<String, String> data, EmptyTestListener callback) {
		delete(context, data, callback);
	}

	/** Hands the reply cached under key, if any, to callback.onResultUpdate. */
	public static void readCache(String key, EmptyTestListener callback) {
		// Returns null when nothing is cached under the key, and then the listener is not called.
		String json = cache().getString(key, null);
		if (json != null) {
			ServerResponse result = JsonParser.parseResponse(json);
			// Calls onResultUpdate, not onResultReady, so a listener can tell a cached reply from
			// a live one.
			callback.onResultUpdate(result, result.getDesc(), result.getCode());
		}
	}

	public static void writeCache(String key, String json) {
		// commit writes synchronously before returning.
		cache().edit().putString(key, json).commit();
	}

	public static void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The reference is cleared even when the dialog was not showing.
		loadingDialog = null;
	}

	private static SharedPreferences cache() {
		// appContext is set only by init, so a cache read or write before any request or init
		// throws NullPointerException.
		return appContext.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
	}
}
