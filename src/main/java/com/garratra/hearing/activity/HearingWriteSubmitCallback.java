/*
 * Turns the submit reply into a handler message, checking response.getCode() rather than the code
 * argument. A code of 0 sends message 0 and anything else sends 1, so HearingWriteHandler does the
 * UI work.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

class HearingWriteSubmitCallback extends EmptyTestListener {
	final HearingWriteActivity activity;

    HearingWriteSubmitCallback(HearingWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultReady(ServerResponse response, String message,
                              int code) {
        if (response.getCode() == 0) {
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
