/*
 * Drives the ripple animation: message 0 advances a frame, redraws, and posts itself again 33 ms
 * later, about 30 frames per second.
 */
package com.garratra.hearing.view;

import android.os.Handler;
import android.os.Message;

class RippleHandler extends Handler {

	final RippleView rippleView;


	RippleHandler(RippleView rippleView) {
		super();
		this.rippleView = rippleView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			rippleView.updateFrame();
			rippleView.invalidate();
			rippleView.handler.sendEmptyMessageDelayed(0, 33);
			break;
		default:
			break;
		}
	}
}
