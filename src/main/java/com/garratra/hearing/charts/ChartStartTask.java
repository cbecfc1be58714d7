/*
 * Runnable that starts the activity's stored animation on its chart layout when run.
 */
package com.garratra.hearing.charts;

/**
 * 开始图表隐藏动画
 */
class ChartStartTask implements Runnable {
	final ChartsActivity activity;

	ChartStartTask(ChartsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.chartLayout.startAnimation(activity.animation);
	}
}
