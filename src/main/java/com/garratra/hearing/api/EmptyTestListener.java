/*
 * Gives every ResponseListener callback an empty body, except that a final result is handed on to
 * onResponse. A subclass can therefore react to finished requests by overriding onResponse alone.
 */
package com.garratra.hearing.api;

import com.garratra.hearing.model.ServerResponse;

/**
 * No-op implementation of every ResponseListener callback, so subclasses override only the events they
 * need.
 */
public class EmptyTestListener implements ResponseListener {
    @Override
    public void onResultUpdate(ServerResponse response, String desc, int errorCode) {

    }

    @Override
    public void onStatusChanged(String status) {

    }

    @Override
    public void onResultReady(ServerResponse response, String desc, int errorCode) {
        onResponse(response, desc, errorCode);
    }

    @Override
    public void onResponse(ServerResponse response, String desc, int errorCode) {

    }

    @Override
    public void onValueChanged(String key, int value) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }
}
