/*
 * Turns a reply into an empty message on the given Handler, sending MSG_SUCCESS when the
 * response's own code is 0 and MSG_FAILURE otherwise.
 */
package com.garratra.hearing.api;

import android.os.Handler;

import com.garratra.hearing.model.ServerResponse;

final class CommentPostCallback extends EmptyTestListener {

	final Handler handler;

	CommentPostCallback(Handler h) {

		handler = h;

	}

	@Override
	public void onResultReady(ServerResponse response, String desc, int code) {

		// The code is read from the response object, so the desc and code parameters do not affect
		// the outcome.
		if (response.getCode() == 0) {

			handler.sendEmptyMessage(ApiRequests.MSG_SUCCESS);
		} else {

			handler.sendEmptyMessage(ApiRequests.MSG_FAILURE);

		}

	}

}
