/*
 * Serves TestBasicActivity: message 0 pauses playback, and message 1 sets the arc to count as a
 * whole percentage of maxCount, so 3 of 12 gives 25.
 */
package com.garratra.hearing.fragment;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.util.AppUtils;

class TestBasicHandler extends Handler {
	final TestBasicActivity activity;
	
	TestBasicHandler (TestBasicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			activity.controller.pausePlayback();
		} else if (msg.what == 1) {
			AppUtils.log("testNums==" + activity.count);
			int progress = (activity.count * 100 / activity.maxCount);
			activity.arcProgress.setProgress(progress);
		}
	}
}
