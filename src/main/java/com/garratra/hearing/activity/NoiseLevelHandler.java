/*
 * Shows the noise value posted by the recording thread on the handler's looper thread, so only
 * this handler touches the TextView. Messages with a what other than 1 are ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

/***
 * 显示录音线程算出的噪音分贝值，what 1 的 obj 为分贝数
 */

class NoiseLevelHandler extends Handler {

    final MoreNoiseActivity owner;

    NoiseLevelHandler(MoreNoiseActivity owner) {this.owner = owner;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // Concatenating with "" turns a null obj into the text "null" instead of throwing.
            owner.noiseText.setText(msg.obj + "");
        }
    }
}
