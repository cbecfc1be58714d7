/*
 * Message handler holding a reference to the circle detail screen. Each message goes to the base
 * Handler's handleMessage before the switch on its what code.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

class FunCircleDetailHandler extends Handler {
    final FunCircleDetailActivity activity;

    FunCircleDetailHandler(FunCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        }
    }
}
