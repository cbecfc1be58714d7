/*
 * Decodes and parses each successful reply and always passes the parsed result, description and
 * code to the listener, with no caching and no loading indicator. On failure the listener gets the
 * HTTP status as the code, not -1. onFinish calls the listener's onStart as the end-of-request
 * hook.
 */
package com.garratra.hearing.api;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import org.apache.http.Header;

final class JsonResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final EmptyTestListener callback;

	JsonResponseHandler(EmptyTestListener listener){

		callback = listener;

	}

	@Override
	public void onSuccess(int arg0, Header[] headers, byte[] response) {

		String jsonStr = AppUtils.decodeBody(response);

		AppUtils.log("json====" + jsonStr);

		ServerResponse result = JsonParser.parseResponse(jsonStr);
		int code = result.getCode();
		String desc = result.getDesc();

		callback.onResultReady(result, desc, code);

	}

	@Override
	public void onFailure(int arg0, Header[] headers, byte[] errorResponse, Throwable arg3) {

		AppUtils.log("onFailure state====" + arg0);
		callback.onValueChanged("onFailure", arg0);

	}

	@Override
	public void onFinish() {
		super.onFinish();
		callback.onStart();
	}


}
