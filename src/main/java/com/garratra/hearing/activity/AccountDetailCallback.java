package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

class AccountDetailCallback extends EmptyTestListener {

    final AccountDetailActivity owner;
    AccountDetailCallback(AccountDetailActivity owner) {this.owner =owner;}

    /**
     * Called when the request has ended (ActionResponseHandler.onFinish), answered or not; the
     * next page may then load.
     */
    @Override
    public void onStart() {
        owner.loading = false;
    }

    @Override
    public void onResultReady(ServerResponse response, String content, int code) {
        // Successful pages are appended. Errors are dropped with no toast.
        if (code == 0) {
            owner.appendRecords(response.getRows());
        }
    }
}
