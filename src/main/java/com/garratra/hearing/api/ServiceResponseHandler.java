/*
 * Decodes and parses each successful reply and passes the result, description and code to the
 * listener, without caching. On failure the listener gets onValueChanged with code -1. onFinish
 * calls the listener's onStart as the end hook, whether the call succeeded or failed. Unlike
 * ActionResponseHandler, it neither reads the cache nor hides the loading indicator.
 */
package com.garratra.hearing.api;

import android.content.Context;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import org.apache.http.Header;

final class ServiceResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final String logTag;
	final EmptyTestListener callback;
	final Context context;

	ServiceResponseHandler(String tag, EmptyTestListener listener, Context cxt) {
		super();
		logTag = tag;
		context = cxt;
		callback = listener;
	}

	@Override
	public void onSuccess(int arg0, Header[] headers, byte[] response) {
		AppUtils.log("onSuccess state====" + arg0);

		String jsonStr = AppUtils.decodeBody(response);

		AppUtils.log(logTag + "=json====" + jsonStr);

		ServerResponse result = JsonParser.parseResponse(jsonStr);
		int code = result.getCode();
		String desc = result.getDesc();

		callback.onResultReady(result, desc, code);
	}

	@Override
	public void onFailure(int arg0, Header[] headers, byte[] errorResponse,
			Throwable arg3) {

		AppUtils.log("onFailure state====" + arg0);

		context.getResources().getString(R.string.service_err);
		callback.onValueChanged("onFailure", -1);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		callback.onStart();
	}

}
