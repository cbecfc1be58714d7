/*
 * Shows the outcome of a baseline request in the host activity's context: on status 0 a fixed
 * success toast, otherwise the message that came with the response.
 */
package com.garratra.hearing.fragment;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class BaselineCallback extends EmptyTestListener {
    final TestPrimaryActivity activity;

    BaselineCallback(TestPrimaryActivity a) {
        this.activity = a;
    }

    @Override
    public void onResultReady(ServerResponse response, String message, int status) {
        if (status == 0) {
            AppUtils.showToast(activity.context, "基准值获取成功");

            response.getParams().get("n125");

        } else
            AppUtils.showToast(activity.context, message);
    }
}
