/*
 * Receives share outcomes for the task screen: a success shows a toast and asks the server for the
 * share reward, while an error or cancel only writes a log line.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.util.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.b.c_2;

class TaskShareListener implements UMShareListener {
    final MyTaskInfoActivity owner;

    TaskShareListener(MyTaskInfoActivity m){
        owner = m;
    }

    @Override
    public void onResult(c_2 share_media) {
        AppUtils.showToast(owner.getApplicationContext(), owner.getResources().getString(R.string.share_ok));

        // This runs only on success, so canceled or failed shares make no reward request.
        ApiRequests.rewardShare(owner.getApplicationContext());
    }

    @Override
    public void onError(c_2 share_media, Throwable throwable) {
        AppUtils.log(owner.getResources().getString(R.string.share_fail_code));
    }

    @Override
    public void onCancel(c_2 share_media) {
        AppUtils.log(owner.getResources().getString(R.string.share_cancel));
    }
}
