/*
 * Receives the reply to TestStartFragment.uploadResultsJson, branching on the response's own code
 * rather than on the status argument.
 */
package com.garratra.hearing.fragment;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

class DiagnoseCallback extends EmptyTestListener{
    final TestStartFragment fragment;

    DiagnoseCallback(TestStartFragment f) {
        this.fragment = f;
    }

    @Override
    public void onResultReady(ServerResponse response, String message, int status) {
        if(response.getCode()==0){

        }
    }
}
