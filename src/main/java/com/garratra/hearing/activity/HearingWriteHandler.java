/*
 * Runs on the handler's thread after HearingWriteSubmitCallback reports a result. Message 0 shows
 * a toast and finishes the activity. Message 1 shows a different toast and leaves the form open,
 * and other values are ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.util.AppUtils;

class HearingWriteHandler extends Handler {
	final HearingWriteActivity activity;

    HearingWriteHandler(HearingWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                AppUtils.showToast(activity.context, "添加成功");
                activity.finish();
                break;
            case 1:
                AppUtils.showToast(activity.context, "添加失败");
                break;
            default:
                break;
        }
    }
}
