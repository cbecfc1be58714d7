/*
 * Reports the result of posting a comment. Code 0 shows a success toast, and any other code shows
 * the server's content text; the topic list is left unchanged.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class FuncHearingCircleCommentCallback extends EmptyTestListener {
    final FuncHearingCircleActivity owner;
    FuncHearingCircleCommentCallback(FuncHearingCircleActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResultReady(ServerResponse response, String content, int code) {
        if (code == 0) {
            AppUtils.showToast(owner.context, "评论成功");
        } else {
            AppUtils.showToast(owner.context, content);
        }
    }
}
