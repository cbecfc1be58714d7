/*
 * Treats each message's obj as guide text and shows it on the volume fragment. If a guide view
 * exists, it is then refreshed. A failing refresh is printed and swallowed, so later messages are
 * still handled.
 */
package com.garratra.hearing.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the guide text carried by a message and refreshes the guide view.
 */
class VolumeMessageHandler extends Handler {

    private final TestVolumeFragment fragment;

    VolumeMessageHandler(TestVolumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every what code is handled the same way; obj must be a String or null.
        String guide = (String) msg.obj;
        fragment.showGuide(guide);
        if (fragment.guideView != null) {
            try {
                fragment.guideView.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
