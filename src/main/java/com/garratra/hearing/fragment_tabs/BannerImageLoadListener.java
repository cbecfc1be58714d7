/*
 * Load listener passed with each banner image display request in NewsBannerAdapter. The image
 * loader calls it when a banner picture finishes loading or fails, and it keeps a reference to the
 * adapter that created it.
 */
package com.garratra.hearing.fragment_tabs;

import android.graphics.Bitmap;
import android.view.View;

class BannerImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final NewsFragment.NewsBannerAdapter parent;

    BannerImageLoadListener(NewsFragment.NewsBannerAdapter adapter) {
        parent = adapter;
    }

    /**
     * Both overrides only call the superclass, so loading behaves exactly as in the base listener.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
