/*
 * Handles the reply to liking the topic at a fixed position in the static topicList shared with
 * FuncHearingCircleActivity. On code 0 it shows a toast and updates that topic's count, and
 * otherwise it shows the server's text.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

/**
 * 点赞结果回调，成功后赞数加一并刷新列表
 */
class FuncHearingCircleLikeCallback extends EmptyTestListener {
    final FuncHearingCircleActivity owner;
    final int position;

    FuncHearingCircleLikeCallback(FuncHearingCircleActivity owner, int position) {this.owner =owner;
        this.position =position;
    }

    @Override
    public void onResultReady(ServerResponse response, String content, int code) {
        if (code == 0) {
            AppUtils.showToast(owner.context, "点赞成功");
            // The count changes only locally, for example 4 becomes 5, without reloading from the
            // server.
            FuncHearingCircleActivity.topicList.get(position).setPraiseCount(FuncHearingCircleActivity.topicList.get(position)
                    .getPraiseCount() + 1);
            owner.adapter.setCircles(FuncHearingCircleActivity.topicList);
            owner.adapter.notifyDataSetChanged();
        } else {
            AppUtils.showToast(owner.context, content);
        }
    }
}
