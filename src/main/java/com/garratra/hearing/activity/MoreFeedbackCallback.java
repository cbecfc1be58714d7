/*
 * Handles the feedback submission: status 0 clears the text box and shows the success string, and
 * anything else shows the server message.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class MoreFeedbackCallback extends EmptyTestListener {
    final MoreFeedbackActivity owner;

    MoreFeedbackCallback(MoreFeedbackActivity m) {
        owner = m;
    }

    @Override
    public void onResultReady(ServerResponse resp, String msg, int statusCode) {
        if (statusCode == 0) {
            // The input is cleared only on success, so a failed message stays in place for another
            // try.
            owner.contentInput.setText("");
            AppUtils.showToast(owner.context, owner.getString(R.string.feedback_success));
        } else {
            AppUtils.showToast(owner.context, msg);
        }
    }
}
