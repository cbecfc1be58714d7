/*
 * Ties rightCheckBox to this button: checking enables it and unchecking disables it. In both cases
 * the visible chart sets are recomputed and the chart replays a 3000 ms animation along X.
 */
package com.garratra.hearing.activity;

import android.widget.CompoundButton;

class HistoryCompareFirstSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final HistoryCompareActivity activity;

    HistoryCompareFirstSwitchListener(HistoryCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.rightCheckBox.setEnabled(true);
        } else {
            activity.rightCheckBox.setEnabled(false);
        }
        activity.updateVisibleSets();
        activity.lineChart.animateX(3000);
    }
}
