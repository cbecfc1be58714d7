package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

/***
 * 定义处理程序
 */

class HearingNearlyDistanceHandler extends Handler {

    final HearingNearlyActivity owner;
    HearingNearlyDistanceHandler(HearingNearlyActivity owner) {this.owner =owner;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int distance = 0;
        // what 1 to 5 select 1, 5, 10, 50 or 100 km, stored in metres, for example 5 gives 5000.
        // Other codes (cancel is 0) keep the list as it is.
        switch (msg.what) {
            case 1:
                distance = 1 * 1000;
                break;
            case 2:
                distance = 5 * 1000;
                break;
            case 3:
                distance = 10 * 1000;
                break;
            case 4:
                distance = 50 * 1000;
                break;
            case 5:
                distance = 100 * 1000;
                break;
            default:
                return;
        }
        // Every change restarts at page 1 so results for the earlier distance are not continued.
        owner.page = 1;
        owner.loadNearbyShops(owner.page, distance);
    }
}
