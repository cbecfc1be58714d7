/*
 * Each message deletes one pending photo by index and redraws the grid.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 删除一张待发布的照片，what 为照片的位置
 */
class FunCirclePublishHandler extends Handler {

    final FunCirclePublishActivity owner;

    FunCirclePublishHandler(FunCirclePublishActivity owner) {this.owner = owner;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The same index is removed from both lists to keep each path aligned with its rotation.
        // An index outside the lists throws.
        owner.photoPaths.remove(msg.what);
        owner.photoDegrees.remove(msg.what);
        // The adapter is handed the list again before the redraw, so it shows the shortened list.
        owner.photoAdapter.setPictures(owner.photoPaths);
        owner.photoAdapter.notifyDataSetChanged();
    }
}
