/*
 * Applies a list sent to the columns screen. A message with what 1 replaces the screen's items
 * with the Vector carried in obj and refreshes the adapter; other codes are ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

class ColumnsHandler extends Handler {
    final ColumnsActivity activity;
    ColumnsHandler(ColumnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.items.clear();
                activity.items.addAll((Vector) (msg.obj));
                activity.refreshAdapter();
                break;
        }
    }
}
