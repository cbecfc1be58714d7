/*
 * Handles the reply for the treatment record list. Code 0 passes the whole response to
 * FunTreatmentRecordActivity.onRecordsReceived, and any other code shows the server's content text
 * as a toast.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class FunTreatmentRecordCallback extends EmptyTestListener {
    final FunTreatmentRecordActivity owner;
    FunTreatmentRecordCallback(FunTreatmentRecordActivity owner) {this.owner =owner;}

    @Override
    public void onResultReady(ServerResponse response, String content, int code) {
        if (code == 0) {
            owner.onRecordsReceived(response);
        } else {
            AppUtils.showToast(owner.context, content);
        }
    }
}
