/*
 * Handles the reply to setting a nearby shop as the user's hearing aid shop. On code 0 it shows a
 * toast, marks the shop at the stored position enabled and redraws the list; otherwise it shows
 * the server's text.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class HearingNearlySetCallback extends EmptyTestListener {
    final HearingNearlyActivity owner;
    final int position;
    HearingNearlySetCallback(HearingNearlyActivity owner, int position) {
        this.owner =owner;
        this.position =position;
    }
    @Override
    public void onResultReady(ServerResponse response, String content, int code) {

        if (code == 0) {
            AppUtils.showToast(owner.context, "设置助听器店成功");
            owner.shops.get(position).setEnabled(true);
            owner.adapter.setItems(owner.shops);
            owner.adapter.notifyDataSetChanged();
        } else {
            AppUtils.showToast(owner.context, content);
        }
    }
}
