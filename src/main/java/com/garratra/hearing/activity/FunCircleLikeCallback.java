/*
 * Handles the reply to liking a circle topic.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.util.AppUtils;

class FunCircleLikeCallback extends EmptyTestListener {
    final FunCircleDetailActivity activity;

    FunCircleLikeCallback(FunCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultReady(ServerResponse response, String info, int code) {
        // On success the count shown is the topic's stored count plus one, so a stored 7 displays
        // as 8, and the list screen's static increasePraiseCount is called. A failure toasts the
        // server's info.
        if (code == 0) {
            AppUtils.toast(activity.context, "点赞成功");
            activity.holder.praiseCountView.setText("" + (activity.topic.getPraiseCount() + 1));
            FuncHearingCircleActivity.increasePraiseCount();
        } else {
            AppUtils.toast(activity.context, info);
        }
    }
}
