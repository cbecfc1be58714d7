/*
 * Each run advances the activity's arc progress by one. Once it already reads 100, it shows a
 * toast, finishes the activity with its result and cancels the timer.
 */
package com.garratra.hearing.fragment;

import com.garratra.hearing.util.AppUtils;

class ArcProgressRunnable implements Runnable {
	final UiTimerTask timerTask;
	
	ArcProgressRunnable (UiTimerTask timerTask) {
		this.timerTask = timerTask;
	}
	
	@Override
	public void run() {
		int progress = timerTask.activity.arcProgress.getProgress();
		if (progress == 100) {
			AppUtils.showToast(timerTask.activity.context, "测试结束");
			timerTask.activity.finishWithResult();
			timerTask.timer.cancel();
		} else {
			timerTask.activity.arcProgress.setProgress(progress + 1);
		}
	}
	
}
