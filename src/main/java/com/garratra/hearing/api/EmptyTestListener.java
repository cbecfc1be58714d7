package com.garratra.hearing.api;

import com.garratra.hearing.model.ServerResponse;

/**
 * No-op implementation of every TestListener callback, so subclasses override only the events they
 * need.
 */
public class EmptyTestListener implements TestListener {
    @Override
    public void onResultUpdate(ServerResponse mView, String responseString, int errorCode) {

    }

    @Override
    public void onStatusChanged(String status) {

    }

    @Override
    public void onResultReady(ServerResponse mView, String responseString, int errorCode) {
        onResponse(mView, responseString, errorCode);
    }

    @Override
    public void onResponse(ServerResponse mView, String responseString, int errorCode) {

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
