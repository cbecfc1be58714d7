/*
 * Reports the outcome of one image load to the manager. Both failure and success count the URL as
 * finished, so a broken image does not hold back the batch.
 */
package com.garratra.hearing.service;

import android.graphics.Bitmap;
import android.view.View;

import com.garratra.hearing.util.AppUtils;

/**
 * A cancelled load is not counted, since SimpleImageLoadingListener ignores cancellation by
 * default.
 */
class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final DownloadHandler handler;
    final String url;

    ImageLoadListener(DownloadHandler downloadHandler, String url) {
        super();
        handler = downloadHandler;
        this.url = url;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        AppUtils.log(DownloadManager.LOG_TAG, "url====onLoadingFailed==" + url);
        handler.manager.onOneFinished();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

        handler.manager.onOneFinished();

        AppUtils.log(DownloadManager.LOG_TAG, "url====onLoadingComplete");
    }
}
