/*
 * Handles the reply to posting a comment on a circle topic.
 */
package com.garratra.hearing.activity;

import android.view.View;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class FunCircleCommentCallback extends EmptyTestListener {
    final FunCircleDetailActivity activity;

    FunCircleCommentCallback(FunCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultReady(ServerResponse response, String info, int code) {
        // On success it confirms with a toast, clears and hides the comment box, and dismisses the
        // keyboard for the edit field's window. It then reloads the comments so the new one
        // appears. Any other code toasts the server's info and leaves the typed text in place.
        if (code == 0) {
            AppUtils.toast(activity.context, "评论成功");
            activity.commentEdit.setText("");
            activity.commentLayout.setVisibility(View.GONE);
            activity.inputMethodManager.hideSoftInputFromWindow(activity.commentEdit.getWindowToken(), 0);
            activity.loadComments();
        } else {
            AppUtils.toast(activity.context, info);
        }
    }
}
