/*
 * Receives the result of the prize request for TheEventActivity. Status 0 passes the winPrize
 * parameter to showPrize, and any other status shows the message as a toast.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class WinPrizeCallback extends EmptyTestListener {
    final TheEventActivity activity;

    WinPrizeCallback(TheEventActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens when the request starts.
     */
    @Override
    public void onStart() {
        
    }

    @Override
    public void onResultReady(ServerResponse response, String message,
            int statusCode) {
        // Only status code 0 reads winPrize; it has to be a String or the cast fails.
        if (statusCode == 0) {
            String winPrize = (String) response.getParams().get(
                    "winPrize");
            activity.showPrize(winPrize);
        } else {
            AppUtils.showToast(activity.context, message);
        }
    }
    
}
