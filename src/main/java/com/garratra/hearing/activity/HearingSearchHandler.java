/*
 * Handles row-button messages from the search results. Message 2 opens MapBaseDemo for the shop at
 * index arg1, passing getPrice and getDiscount as the doubles "x" and "y". Message 1 reads the
 * position but takes no action, and other values are ignored.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class HearingSearchHandler extends Handler {
	final HearingSearchActivity activity;

    HearingSearchHandler(HearingSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            int pos = msg.arg1;

        } else if (msg.what == 2) {// 查看地图点击
            int pos = msg.arg1;

            Intent intent = new Intent(activity.context, MapBaseDemo.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("x", activity.shops.get(pos).getPrice());
            bundle.putDouble("y", activity.shops.get(pos).getDiscount());
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
