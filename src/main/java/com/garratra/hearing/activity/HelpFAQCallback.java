/*
 * Routes the FAQ reply by row count rather than by code: a total above zero goes to
 * handleResponse. Otherwise the server message is shown as a toast and nothing is passed on.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class HelpFAQCallback extends EmptyTestListener {
	final HelpFAQActivity activity;

    HelpFAQCallback(HelpFAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultReady(ServerResponse response, String message,
                              int code) {
        if (response.getTotal() > 0) {
            activity.handleResponse(response);
        } else {
            AppUtils.showToast(activity.context, message);
        }
    }
}
