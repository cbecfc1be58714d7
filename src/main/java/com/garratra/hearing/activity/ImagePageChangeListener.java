/*
 * Keeps the activity's position in step with the selected pager page and updates pageIndicator as
 * a one-based "current/total". Selecting index 0 of 5 images shows "1/5".
 */
package com.garratra.hearing.activity;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener
{
	final ImageViewPagerActivity activity;

	ImagePageChangeListener(final ImageViewPagerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		activity.position = arg0;
		activity.pageIndicator.setText(activity.position + 1 + "/" + activity.imageUrls.size());
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}
}
