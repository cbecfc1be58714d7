/*
 * Handles the upload reply. On code 0 it opens MineTestResultActivity with the activity's result
 * store in a one-item list, type 0, and the id, left and right results and scores read from the
 * reply params, then finishes the test activity. Any other code posts message 12 with the text t
 * to the activity's handler.
 */
package com.garratra.hearing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.garratra.hearing.activity.MineTestResultActivity;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

import java.util.ArrayList;

/**
 * Opens the result screen after a successful upload, else posts the error text.
 */
class TestResultCallback extends EmptyTestListener {

    private final TestAdvancedActivity activity;

    TestResultCallback(TestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultReady(ServerResponse response, String t, int errorCode) {
        if (response.getCode() == 0) {
            Intent intent = new Intent(activity.context, MineTestResultActivity.class);
            // An ArrayList travels as a Serializable extra, so resultStore must itself be
            // serializable when the intent is marshalled.
            ArrayList<Object> testResultList = new ArrayList<Object>();
            testResultList.add(activity.resultStore);
            intent.putExtra("data", testResultList);
            intent.putExtra("type", 0);
            Bundle bundle = new Bundle();
            // Each param value is cast to String, so a value of another type throws here.
            bundle.putString("id", (String) response.getParams().get("id"));
            bundle.putString("leftResult", (String) response.getParams().get("leftResult"));
            bundle.putString("rightResult", (String) response.getParams().get("rightResult"));
            bundle.putString("leftScore", (String) response.getParams().get("leftScore"));
            bundle.putString("rightScore", (String) response.getParams().get("rightScore"));
            // diagnose is sent as the text "false", not as a boolean.
            bundle.putString("diagnose", "false");
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // obtain binds the target handler and code 12, so sendToTarget delivers the text
            // through that handler's looper.
            Message msg = Message.obtain(activity.handler, 12);
            msg.obj = t;
            msg.sendToTarget();
        }
    }
}
