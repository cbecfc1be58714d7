/*
 * Connects one HTTP call to an EmptyTestListener, with a cache in front of it. onStart first
 * serves whatever ApiClient has stored under the cache key. onSuccess decodes the body, passes the
 * raw JSON and then the parsed result to the listener. onFinish hides the loading indicator and
 * calls the listener's onStart as its end-of-request hook.
 */
package com.garratra.hearing.api;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import org.apache.http.Header;

final class ActionResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final String cacheKey;
	final EmptyTestListener callback;
	final String logTag;

	ActionResponseHandler(String key, EmptyTestListener listener, String tag){

		cacheKey = key;
		callback = listener;
		logTag = tag;
	}

	@Override
	public void onStart() {
		ApiClient.readCache(cacheKey, callback);
	}

	@Override
	public void onSuccess(int arg0, Header[] headers, byte[] response) {
		AppUtils.log("onSuccess state====" + arg0);

		String jsonStr = AppUtils.decodeBody(response);

		AppUtils.log(logTag + " =json====" + jsonStr);
		callback.onStatusChanged(jsonStr);

		ServerResponse result = JsonParser.parseResponse(jsonStr);
		int code = result.getCode();
		String desc = result.getDesc();
		if(code == 0){

			// Only replies with code 0 are cached, so an error reply never replaces the last good
			// data that readCache serves.
			ApiClient.writeCache(cacheKey, jsonStr);
		}

		callback.onResultReady(result, desc, code);

	}

	@Override
	public void onFailure(int arg0, Header[] headers, byte[] errorResponse, Throwable arg3) {

		AppUtils.log(logTag
				+ " =onFailure state====" + arg0 + " throwable="
				+ arg3.getMessage());
		// A transport failure reports code -1 and never reaches onResultReady.
		callback.onValueChanged("onFailure", -1);
	}

	@Override
	public void onFinish() {
		super.onFinish();

		ApiClient.hideLoading();
		callback.onStart();
	}

}
