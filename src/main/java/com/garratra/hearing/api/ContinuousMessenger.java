/*
 * Relays the "continuous" count from server responses to a Handler. Intermediate and final results
 * both post message code 3 with the parsed count in arg1. Responses with a nonzero error code post
 * nothing.
 */
package com.garratra.hearing.api;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.model.ServerResponse;

final class ContinuousMessenger extends EmptyTestListener {

    final Handler handler;

    ContinuousMessenger(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResultUpdate(ServerResponse response, String desc, int errorCode) {
        if (errorCode == 0) {
            // A missing or non-numeric "continuous" param makes parseInt throw
            // NumberFormatException here.
            int count = Integer.parseInt((String)response.getParams().get("continuous"));

            Message message = Message.obtain(handler, 3);
            message.arg1 = count;
            message.sendToTarget();
        }
    }

    @Override
    public void onResultReady(ServerResponse response, String desc, int errorCode) {
        if (errorCode == 0) {
            int count = Integer.parseInt((String)response.getParams().get("continuous"));

            Message message = Message.obtain(handler, 3);
            message.arg1 = count;
            message.sendToTarget();
        }
    }

    @Override
    public void onStart() {

    }
}
