/*
 * Routes the server reply to a saved test: on a zero code it opens either the basic result page or
 * MineTestResultActivity, chosen by the activity's testType, and then finishes the activity; any
 * other code shows the tip as a toast.
 */
package com.garratra.hearing.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.garratra.hearing.activity.MineTestResultActivity;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class BasicResultCallback extends EmptyTestListener {
    final TestAdvancedActivityFamily activity;

    BasicResultCallback(TestAdvancedActivityFamily self) {
        this.activity = self;
    }

    @Override
    public void onResultReady(ServerResponse response, String tip, int code) {
        // Success is decided by the code argument, not by response.getCode() as in the advanced
        // callback.
        if (code == 0) {
            // Test type 3 gets the basic result page, which receives only the useBase param; every
            // other type gets the full result page with the recorder and the per-ear results.
            if (activity.testType == 3) {
                Intent resultIntent = new Intent(activity.context, TestBasicResultActivity.class);
                resultIntent.putExtra("useBase", (String) response.getParams().get("useBase"));
                activity.startActivity(resultIntent);
            } else {
                Intent resultIntent = new Intent(activity.context, MineTestResultActivity.class);
                List tests = new ArrayList<>();
                tests.add(activity.resultRecorder);
                resultIntent.putExtra("data", (Serializable) tests);
                resultIntent.putExtra("type", 0);
                Bundle bd = new Bundle();
                bd.putString("id", (String) response.getParams().get("id"));
                bd.putString("leftResult", (String) response.getParams().get("leftResult"));
                bd.putString("rightResult", (String) response.getParams().get("rightResult"));
                bd.putString("leftScore", (String) response.getParams().get("leftScore"));
                bd.putString("rightScore", (String) response.getParams().get("rightScore"));
                resultIntent.putExtras(bd);
                activity.startActivity(resultIntent);
            }
            // Finishing after either branch removes the test screen, so Back from the result page
            // does not return to it.
            activity.finish();
        } else {
            AppUtils.showToast(activity.context, tip);
        }
    }
}
