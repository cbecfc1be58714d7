/*
 * Posts a comment on a news item when the keyboard's send action fires in the web view screen's
 * comment field. It uses the news id given at construction and the screen's comment handler, which
 * receives the reply.
 */
package com.garratra.hearing.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garratra.hearing.api.ApiRequests;

class WebViewEditorActionListener implements TextView.OnEditorActionListener {
    final WebViewActivity activity;
    final String newsId;
    WebViewEditorActionListener(WebViewActivity activity, String newsId) {
        this.activity = activity;
        this.newsId = newsId;
    }

    @Override
    public boolean onEditorAction(TextView tv, int action, KeyEvent event) {
        // Returning true consumes the send action even when
        // nothing is posted.
        if (action == EditorInfo.IME_ACTION_SEND) {
            // Spaces at both ends are trimmed first, so a comment made only of spaces counts as
            // empty and is not posted.
            String content = activity.commentEdit.getText().toString().trim();
            if (content.length()> 0) {
                ApiRequests.postNewsComment(activity.getApplicationContext(), activity.commentHandler, newsId, content);
                activity.toggleKeyboard();
            } else {
                activity.showCommentEmpty();
            }
            return true;
        }
        // Other editor actions return false, so the default handling still runs.
        return false;
    }
}
