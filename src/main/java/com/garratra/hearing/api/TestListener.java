package com.garratra.hearing.api;

import com.garratra.hearing.model.ServerResponse;

/**
 * Callbacks for a test run. Result callbacks get the parsed ServerResponse, the raw response
 * string and an error code.
 */
public interface TestListener {


    public void onStart();


    public void onStatusChanged(String color);

    public void onValueChanged(String key, int value);

    public void onResultUpdate(ServerResponse mView, String responseString, int errorCode);

    public void onResultReady(ServerResponse mView, String responseString, int errorCode);

    public void onResponse(ServerResponse mView, String responseString, int errorCode);

    public void onFinish();


}
