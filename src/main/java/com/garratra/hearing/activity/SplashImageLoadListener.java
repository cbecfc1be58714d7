package com.garratra.hearing.activity;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Moves the splash flow on once the advertisement image is done.
 */
class SplashImageLoadListener implements com.d.a.b.f.a_2 {
    final SplashActivity activity;

    SplashImageLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    /**
     * A failed load goes on to message 11 at once, with no advertisement shown.
     */
    @Override
    public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
        activity.handler.sendEmptyMessage(11);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // Shows only the advertisement layout and keeps it up for 1500 ms before message 11.
        activity.advertisementLayout.setVisibility(View.VISIBLE);
        activity.splashLayout.setVisibility(View.GONE);
        activity.guideLayout.setVisibility(View.GONE);
        activity.handler.sendEmptyMessageDelayed(11, 1500);
    }

    /**
     * This callback also goes on to message 11 at once.
     */
    @Override
    public void b(String imageUri, View view) {
        activity.handler.sendEmptyMessage(11);
    }
}
