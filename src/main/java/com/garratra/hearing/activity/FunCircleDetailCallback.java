/*
 * Listener for the circle detail screen that keeps the base behaviour for start and results and
 * adds one step. Every status message is also passed to the activity's onCommentsLoaded, after the
 * base handling has run.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;

class FunCircleDetailCallback extends EmptyTestListener {
    final FunCircleDetailActivity activity;

    FunCircleDetailCallback(FunCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResultReady(ServerResponse response, String info, int code) {
        super.onResultReady(response, info, code);
    }

    @Override
    public void onStatusChanged(String message) {
        super.onStatusChanged(message);
        activity.onCommentsLoaded(message);
    }
}
