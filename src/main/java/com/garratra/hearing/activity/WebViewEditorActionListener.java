package com.garratra.hearing.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.garratra.hearing.api.ApiRequests;

class WebViewEditorActionListener implements TextView.OnEditorActionListener {
    final WebViewActivity activity;
    final String keyword;
    WebViewEditorActionListener(WebViewActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public boolean onEditorAction(TextView tv, int action, KeyEvent event) {
        // 4 is EditorInfo.IME_ACTION_SEND. Returning true consumes the send action even when
        // nothing is posted.
        if (action == 4) {
            String content = activity.commentEdit.getText().toString().trim();
            // Input that is only whitespace counts as empty and is not posted.
            if (content.length()> 0) {
                ApiRequests.postNewsComment(activity.getApplicationContext(), activity.commentHandler, keyword, content);
                activity.toggleKeyboard();
            } else {
                activity.showCommentEmpty();
            }
            return true;
        }
        return false;
    }
}
