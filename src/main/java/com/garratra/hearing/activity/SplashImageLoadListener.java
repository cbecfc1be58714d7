/*
 * Reacts to loading of the splash advertisement image. A loaded image is shown and MSG_AD_DONE is
 * sent after SPLASH_DELAY_MS. A failed or cancelled load sends MSG_AD_DONE at once, so startup
 * continues in every case.
 */
package com.garratra.hearing.activity;

import android.graphics.Bitmap;
import android.view.View;

class SplashImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final SplashActivity activity;

    SplashImageLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        activity.handler.sendEmptyMessage(SplashActivity.MSG_AD_DONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only the advertisement layout stays visible, and the splash and guide layouts are hidden
        // while it shows.
        activity.advertisementLayout.setVisibility(View.VISIBLE);
        activity.splashLayout.setVisibility(View.GONE);
        activity.guideLayout.setVisibility(View.GONE);
        activity.handler.sendEmptyMessageDelayed(SplashActivity.MSG_AD_DONE, SplashActivity.SPLASH_DELAY_MS);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.handler.sendEmptyMessage(SplashActivity.MSG_AD_DONE);
    }
}
