/*
 * Handles the reply to loading the user's shops. On code 0 the rows go to
 * HearingMineActivity.onShopsLoaded, and otherwise the server's content text is shown as a toast.
 */
package com.garratra.hearing.activity;

import java.util.HashMap;
import java.util.Vector;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

/***
 * 处理店铺列表的响应
 */

class HearingMineCallback extends EmptyTestListener {
    final HearingMineActivity owner;
    HearingMineCallback(HearingMineActivity owner) {this.owner =owner;}

    @Override
    public void onResultReady(ServerResponse response, String content, int code) {
        if (code == 0) {
            Vector<HashMap<String, Object>> rows = response.getRows();
            owner.onShopsLoaded(rows);
        } else {
            AppUtils.showToast(owner.context, content);
        }
    }

}
