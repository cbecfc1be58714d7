/*
 * Handles the reply to the saved-shops page request. Code 0 passes the response rows to fillShops,
 * which appends them and updates the count. Any other code shows the server message as a toast and
 * leaves the list unchanged.
 */
package com.garratra.hearing.activity;

import java.util.HashMap;
import java.util.Vector;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class HearingMineLoadCallback extends EmptyTestListener {
	final HearingMineActivity2 activity;

    HearingMineLoadCallback(HearingMineActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResultReady(ServerResponse response, String message,
                              int code) {
        switch (code) {

            case 0:
                Vector<HashMap<String, Object>> shops = response.getRows();
                activity.fillShops(shops);
                break;

            default:
                AppUtils.showToast(activity.context, message);
                break;
        }
    }
}
