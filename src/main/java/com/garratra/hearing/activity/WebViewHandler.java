/*
 * Routes comment request results back to the web view screen on this handler's thread. A posted
 * comment and a failure each call one screen method. A count message stores arg1 as the comment
 * count before updateBadge runs, so the badge reads the new value. Unknown codes are ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

class WebViewHandler extends Handler {
    final WebViewActivity activity;
    WebViewHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WebViewActivity.MSG_COMMENT_POSTED:
                activity.onCommentSuccess();
                break;
            case WebViewActivity.MSG_COMMENT_FAILED:
                activity.showCommentFailed();
                break;
            case WebViewActivity.MSG_COMMENT_COUNT:
                activity.commentCount = msg.arg1;
                activity.updateBadge();
                break;
        }
    }
}
