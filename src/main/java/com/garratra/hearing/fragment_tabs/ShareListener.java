/*
 * Receives the outcome of the share started by MineTabFragment.share. Success shows a toast and
 * calls ApiRequests.rewardShare. An error or a cancel each show their own message. Every callback
 * reads resources through the owning fragment, so the fragment must still be attached when the
 * callback runs.
 */
package com.garratra.hearing.fragment_tabs;

import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.util.AppUtils;
import com.umeng.socialize.UMShareListener;

class ShareListener implements UMShareListener {
    final MineTabFragment owner;

    ShareListener(MineTabFragment mineTabFragment) {
        owner = mineTabFragment;
    }

    @Override
    public void onResult(com.umeng.socialize.b.c_2 media) {
        AppUtils.showToast(owner.context, owner.getResources().getString(R.string.share_ok));
        // The reward is requested only in the success callback, so a cancelled or failed share
        // earns nothing.
        ApiRequests.rewardShare(owner.context);
    }

    @Override
    public void onError(com.umeng.socialize.b.c_2 media, Throwable throwable) {
        AppUtils.showMessage(owner.getResources().getString(R.string.share_fail_code));
    }

    @Override
    public void onCancel(com.umeng.socialize.b.c_2 media) {
        AppUtils.showMessage(owner.getResources().getString(R.string.share_cancel));
    }
}
