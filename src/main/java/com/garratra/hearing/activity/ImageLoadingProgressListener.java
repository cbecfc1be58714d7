package com.garratra.hearing.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

class ImageLoadingProgressListener extends com.d.a.b.f.d
{
	final ImageViewPagerActivity.ImagePagerAdapter holder;
	final ProgressBar progressBar;

	ImageLoadingProgressListener(final ImageViewPagerActivity.ImagePagerAdapter adapter, final ProgressBar progressBar)
	{
		holder = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void a(String imageUri, View view)
	{
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason)
	{
		switch (failReason.a())
		{
			default:
				break;
		}

		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage)
	{
		progressBar.setVisibility(View.GONE);
	}
}
