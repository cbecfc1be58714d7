/*
 * Receives the result of the doctor suggestion request for its screen and does nothing when the
 * request starts.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class DoctorSuggestCallback extends EmptyTestListener {

    final DoctorSuggestActivity activity;

    DoctorSuggestCallback(DoctorSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResultReady(ServerResponse response, String info, int code) {
        // Code 0 uses only the first row, so the response must hold at least one. That row is
        // stored on the activity before showDiagnosis reads it. Any other code shows the server's
        // info text as a toast.
        if (code == 0) {
            activity.data = response.getRows().get(0);
            activity.showDiagnosis();
        } else {
            // 获取信息失败
            AppUtils.toast(activity.getApplicationContext(), info);
        }
    }
}
