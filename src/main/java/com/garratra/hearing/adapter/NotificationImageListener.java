/*
 * Loading listener passed with each notification image request. Both overridden callbacks, for
 * failure and for completion, only defer to SimpleImageLoadingListener, so loading behaves as it
 * would with the base listener.
 */
package com.garratra.hearing.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class NotificationImageListener extends SimpleImageLoadingListener {

	final NotificationAdapter owner;

	NotificationImageListener(NotificationAdapter adapter) {
		super();
		owner = adapter;
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
	}
}
