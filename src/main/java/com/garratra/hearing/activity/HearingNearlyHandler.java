/*
 * Handles what 0 from the nearby shop list by passing the shop id in obj and the row index in arg1
 * to addToMyShops; other codes are ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

/***
 * 处理列表项传过来的消息
 */

class HearingNearlyHandler extends Handler {

    final HearingNearlyActivity owner;
    HearingNearlyHandler(HearingNearlyActivity owner) {this.owner =owner;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            String shopId = (String) msg.obj;
            int position = msg.arg1;
            owner.addToMyShops(shopId, position);
        }
    }
}
