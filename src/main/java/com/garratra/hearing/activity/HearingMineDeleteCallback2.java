/*
 * Handles the reply to one delete request. On code 0 it toasts, removes the entry at the saved
 * position from the shared list and refreshes count and adapter. Any other code shows the server
 * message and leaves the list intact.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class HearingMineDeleteCallback2 extends EmptyTestListener {
	final HearingMineActivity2 activity;
    final int position;

    HearingMineDeleteCallback2(HearingMineActivity2 activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResultReady(ServerResponse response, String message,
                              int code) {
        switch (code) {
            case 0:
                AppUtils.showToast(activity.context, "助听器店删除成功");
                // The position was fixed when the request was sent, so the list must not change in
                // between.
                activity.hearingShops.remove(position);
                activity.refreshCount();
                break;

            default:
                AppUtils.showToast(activity.context, message);
                break;
        }
    }
}
