package com.garratra.hearing.fragment;

import com.garratra.hearing.util.AppUtils;

class ArcProgressRunnable implements Runnable {
	final UiTimerTask outer;
	
	ArcProgressRunnable (UiTimerTask outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		int progress = outer.activity.arcProgress.getProgress();
		if (progress == 100) {
			AppUtils.showToast(outer.activity.context, "测试结束");
			outer.activity.finishWithResult();
			outer.timer.cancel();
		} else {
			outer.activity.arcProgress.setProgress(progress + 1);
		}
	}
	
}
