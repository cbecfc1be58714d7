/*
 * Loading listener that displayImage attaches to each load; it keeps its helper and leaves
 * completion handling to SimpleImageLoadingListener.
 */
package com.garratra.hearing.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadingCallback extends SimpleImageLoadingListener {

    final ImageLoaderHelper owner;

    ImageLoadingCallback(ImageLoaderHelper imageLoaderHelper) {
        owner = imageLoaderHelper;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
