/*
 * Forwards the interstitial reply to a Handler. Message 14 carries the ServerResponse when the
 * code is 0. Message 11 is posted both for a non-zero code and when a failure arrives through
 * onValueChanged, so the handler treats both as "no interstitial".
 */
package com.garratra.hearing.api;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.model.ServerResponse;

final class InterstitialCallback extends EmptyTestListener {

	final Handler handler;

	InterstitialCallback(Handler h) {
		handler = h;
	}

	@Override
	public void onValueChanged(String value, int code) {
		super.onValueChanged(value, code);
		handler.sendEmptyMessage(11);
	}

	@Override
	public void onResultReady(ServerResponse response, String msg, int code) {
		if (code == 0) {

			Message message = Message.obtain(handler, 14);
			message.obj = response;
			message.sendToTarget();
		} else {
			handler.sendEmptyMessage(11);
		}

	}

	@Override
	public void onStart() {}

}
