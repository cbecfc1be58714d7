/*
 * Updates FunTreatmentActivity's progress text for the current song. what 0 shows the name with
 * the cached percent from arg1, and any other code shows only the name.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

/***
 * 消息处理
 */

class FunTreatmentMessageHandler extends Handler {
    final FunTreatmentActivity owner;

    FunTreatmentMessageHandler(FunTreatmentActivity owner) {this.owner =owner;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String name = owner.musicList.get(owner.currentIndex).getName();
        if (msg.what == 0) {
            // For example, arg1 25 shows the song name followed by 已缓存 25%.
            owner.progressText.setText(name + " 已缓存 " + msg.arg1 + "%");
        } else {
            owner.progressText.setText(name);
        }
    }
}
