/*
 * Drives the switch from chart to result in ChartsActivity. When the animation starts, it hides
 * the chart layout and puts a bitmap capture of the chart view, at the view's current size, into
 * the scale image. When the animation ends, it clears autoHide and shows the result layout.
 */
package com.garratra.hearing.charts;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画开始时隐藏图表并把图表截图放进缩略图，结束时显示结果
 */
class ChartAnimationListener implements Animation.AnimationListener {
	final ChartsActivity activity;

	ChartAnimationListener(ChartsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.chartLayout.setVisibility(View.GONE);
		activity.scaleImage.setImageBitmap(ChartsActivity.captureView(activity.chartView, activity.chartView.getWidth(), activity.chartView.getHeight()));
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.autoHide = false;
		activity.resultLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
