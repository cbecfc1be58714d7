/*
 * Dispatches topic row actions and the refresh end for FuncHearingCircleActivity, with arg1 as the
 * topic index. 0 likes the topic, 1 opens the comment view for it, 2 deletes it and 3 ends the
 * refresh; other codes do nothing.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/***
 * 定义一个处理器，用于处理动作的逻辑响应
 */

class FuncHearingCircleHandler extends Handler {


    final FuncHearingCircleActivity owner;
    FuncHearingCircleHandler(FuncHearingCircleActivity owner) {this.owner =owner;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int position = msg.arg1;
        switch (msg.what) {
            case 0:
                owner.praiseTopic(position);
               break;
            case 1:
                // The index is stored before the comment view is shown, so the activity holds the
                // target topic while the view is open.
                owner.commentTopicIndex = position;
                owner.commentView.setVisibility(View.VISIBLE);
                break;
            case 2:
                owner.deleteTopic(position);
                break;
            case 3:
                owner.finishRefresh();
                break;
             default:
                 break;
        }
    }
}
