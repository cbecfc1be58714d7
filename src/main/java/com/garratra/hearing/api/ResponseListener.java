/*
 * Declares the callbacks a server request reports through: start and finish around the request,
 * status and value changes, and three result callbacks that each receive the same response,
 * description and code.
 */
package com.garratra.hearing.api;

import com.garratra.hearing.model.ServerResponse;

/**
 * Callbacks for a server request. Result callbacks get the parsed ServerResponse, its rspDesc
 * text and its rspCode.
 */
public interface ResponseListener {


    public void onStart();


    public void onStatusChanged(String json);

    public void onValueChanged(String key, int value);

    public void onResultUpdate(ServerResponse response, String desc, int errorCode);

    public void onResultReady(ServerResponse response, String desc, int errorCode);

    public void onResponse(ServerResponse response, String desc, int errorCode);

    public void onFinish();


}
