package com.garratra.hearing.api;

import android.content.Context;

import com.garratra.hearing.model.ServerResponse;

import java.util.HashMap;

final class ConfigCallback extends EmptyTestListener {

	final Context context;

	ConfigCallback(Context cxt) {

		context = cxt;

	}

	@Override
	public void onResultReady(ServerResponse response, String msg, int code) {

		if (code == 0) {

			HashMap<String, Object> params = response.getParams();
			String operationId = (String) params.get("jsonArrayStr");

			ApiRequests.updateTaskState(operationId, context);

		}

	}

	@Override
	public void onStart() {}

}
