/*
 * Runnable that starts MineTestResultActivity's chartAnim on its chartLayout when run; both fields
 * are read at run time, not at construction.
 */
package com.garratra.hearing.activity;

class AnimationStarter implements Runnable
{
	final MineTestResultActivity activity;

	AnimationStarter(final MineTestResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.chartLayout.startAnimation(activity.chartAnim);
	}
}
