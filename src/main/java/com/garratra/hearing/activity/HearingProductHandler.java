/*
 * On message 0 it opens the image pager over the activity's imageUrls, starting at index arg1; all
 * other message values are ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.util.HearingUtils;

class HearingProductHandler extends Handler {
	final HearingProductActivity activity;

    HearingProductHandler(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            int pos = msg.arg1;
            HearingUtils.openImageViewPager(activity.context, activity.imageUrls, pos);
        }
    }
}
