/*
 * Passes the operations string from a successful response (code 0) to ApiRequests.updateTaskState,
 * using the context given at construction; every other code is ignored.
 */
package com.garratra.hearing.api;

import android.content.Context;

import com.garratra.hearing.model.ServerResponse;

import java.util.HashMap;

final class OperationInfoCallback extends EmptyTestListener {

	final Context context;

	OperationInfoCallback(Context cxt) {

		context = cxt;

	}

	@Override
	public void onResultReady(ServerResponse response, String msg, int code) {

		if (code == 0) {

			HashMap<String, Object> params = response.getParams();
			// A missing key passes null on to updateTaskState.
			String operations = (String) params.get("jsonArrayStr");

			ApiRequests.updateTaskState(operations, context);

		}

	}

	@Override
	public void onStart() {}

}
