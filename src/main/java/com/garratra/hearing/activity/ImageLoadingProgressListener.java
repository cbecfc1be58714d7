/*
 * Ties a ProgressBar to one image load. The bar becomes visible when loading starts and is hidden
 * again when loading fails or completes.
 */
package com.garratra.hearing.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

class ImageLoadingProgressListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
	final ImageViewPagerActivity.ImagePagerAdapter holder;
	final ProgressBar progressBar;

	ImageLoadingProgressListener(final ImageViewPagerActivity.ImagePagerAdapter adapter, final ProgressBar progressBar)
	{
		holder = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
	{
		switch (failReason.getType())
		{
			default:
				break;
		}

		// The bar is hidden whatever the failure reason, so a failed load never leaves it showing.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		progressBar.setVisibility(View.GONE);
	}
}
