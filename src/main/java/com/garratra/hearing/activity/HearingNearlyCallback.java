package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class HearingNearlyCallback extends EmptyTestListener {
    final HearingNearlyActivity owner;
    HearingNearlyCallback(HearingNearlyActivity owner) {this.owner =owner;}

    @Override
    public void onResultReady(ServerResponse response, String content, int code) {
        if (code == 0) {
            owner.onShopsLoaded(response);
        } else {
            AppUtils.showToast(owner.context, content);
        }
    }

    @Override
    public void onStart() {
        // The shop loading dialog is closed when the request starts, not when it ends. A null or
        // hidden dialog is left alone.
        super.onStart();
        if (owner.shopsLoadingDialog != null && owner.shopsLoadingDialog.isShowing()) {
            owner.shopsLoadingDialog.dismiss();
        }
    }
}
