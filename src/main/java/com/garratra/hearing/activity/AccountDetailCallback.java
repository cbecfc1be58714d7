package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

class AccountDetailCallback extends EmptyTestListener {

    final AccountDetailActivity owner;
    AccountDetailCallback(AccountDetailActivity owner) {this.owner =owner;}

    /**
     * Left empty and does not call super.onStart.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onResultReady(ServerResponse response, String content, int code) {
        // Successful pages are appended. Errors are dropped with no toast.
        if (code == 0) {
            owner.appendRecords(response.getRows());
        }
    }
}
