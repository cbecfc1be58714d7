/*
 * Dispatches row-button messages from the adapter by what: 1 deletes the shop at index arg1
 * through deleteShop, while 2 and 3 only show a toast. Any other value is ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.util.AppUtils;

class HearingMineHandler2 extends Handler {
	final HearingMineActivity2 activity;

    HearingMineHandler2(HearingMineActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {// 删除点击
            int pos = msg.arg1;
            activity.deleteShop(pos);
        } else if (msg.what == 2) {// 查看地图点击
            int pos = msg.arg1;
            AppUtils.showToast(activity.context, "查看地图");
        } else if (msg.what == 3) {// 点击详细信息
            int pos = msg.arg1;
            AppUtils.showToast(activity.context, "详细信息");

        }
    }
}
