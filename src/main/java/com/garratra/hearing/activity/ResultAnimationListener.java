/*
 * Swaps the live chart for a static picture during the result animation. At the start it hides the
 * chart layout, captures the chart view at its current size and shows the bitmap in resultImage.
 * At the end it reveals the data layout and sets the history-compare action.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.view.animation.Animation;

import com.garratra.hearing.R;

class ResultAnimationListener implements Animation.AnimationListener
{
	final MineTestResultActivity activity;

	ResultAnimationListener(final MineTestResultActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * is invoked on the start of the animation.
	 */
	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.chartLayout.setVisibility(View.GONE);
		// The bitmap is stored on the activity as well as shown, so other activity code can reach
		// it.
		activity.screenshot = MineTestResultActivity.captureBitmap(activity.chartView, activity.chartView.getWidth(), activity.chartView.getHeight());
		activity.resultImage.setImageBitmap(activity.screenshot);
	}

	/**
	 * is invoked on the end of the animation.
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Clearing the flag marks the chart animation as finished.
		activity.chartAnimated = false;
		activity.dataLayout.setVisibility(View.VISIBLE);
		activity.setRightAction(activity.getString(R.string.history_compare), -1);
	}

	/**
	 * is invoked on the repetition of the animation.
	 */
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
