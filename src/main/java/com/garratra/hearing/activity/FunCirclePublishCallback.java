/*
 * Handles the publish reply. Code 0 shows a toast, sets RESULT_OK and closes the screen. Any other
 * code only shows the server's info and leaves the screen open, so the user can retry.
 */
package com.garratra.hearing.activity;

import android.app.Activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

/**
 * 发表话题的结果：成功后返回圈子列表刷新
 */
class FunCirclePublishCallback extends EmptyTestListener {
    final FunCirclePublishActivity activity;

    FunCirclePublishCallback(FunCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultReady(ServerResponse response, String info, int code) {
        if (code == 0) {
            AppUtils.showToast(activity.context, "发布成功");
            // The result must be set before finish, so the caller receives RESULT_OK instead of
            // the default.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            AppUtils.showToast(activity.context, info);
        }
    }
}
