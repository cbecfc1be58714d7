/*
 * Opens the image viewer over the photo list given at construction, starting at index 0, the
 * position of a topic's first preview image.
 */
package com.garratra.hearing.activity;

import android.view.View;

import java.util.ArrayList;

class FunCirclePreviewFirstListener implements View.OnClickListener {
    final FunCircleDetailActivity activity;
    final ArrayList photoList;
    FunCirclePreviewFirstListener(FunCircleDetailActivity activity, ArrayList photoList) {
        this.activity = activity;
        this.photoList = photoList;
    }

    @Override
    public void onClick(View v) {
        FunCircleDetailActivity.openImageViewer(activity.context, photoList, 0);
    }
}
