/*
 * Hides HearingNearlyActivity's mask layer whenever the popup window is dismissed.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出监听器
 */
class HearingNearlyPopupDismissListener implements PopupWindow.OnDismissListener {

    final HearingNearlyActivity owner;
    HearingNearlyPopupDismissListener(HearingNearlyActivity owner) {this.owner =owner;}
    @Override
    public void onDismiss() {
        owner.maskLayer.setVisibility(View.GONE);
    }
}
