/*
 * Posts the rows of server responses to a Handler as message code 4, with the row Vector in obj.
 * Intermediate updates are posted whatever errorCode is, so the handler may receive rows from a
 * failed response. Final results are posted only when errorCode is 0.
 */
package com.garratra.hearing.api;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.model.ServerResponse;

import java.util.HashMap;
import java.util.Vector;

final class ResultMessenger extends EmptyTestListener {

    final Handler handler;

    ResultMessenger(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResultUpdate(ServerResponse response, String desc, int errorCode) {

        Vector<HashMap<String, Object>> rows = response.getRows();
        Message message = Message.obtain(handler, 4);
        message.obj = rows;
        message.sendToTarget();
    }

    @Override
    public void onResultReady(ServerResponse response, String desc, int errorCode) {
        if (errorCode == 0) {
            Vector<HashMap<String, Object>> rows = response.getRows();
            Message message = Message.obtain(handler, 4);
            message.obj = rows;
            message.sendToTarget();
        }
    }

    @Override
    public void onStart() {

    }
}
