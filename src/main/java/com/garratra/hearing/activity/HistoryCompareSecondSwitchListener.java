/*
 * Ties leftCheckBox to this button: checking enables it and unchecking disables it. Then the
 * visible sets are recomputed and the chart replays a 3000 ms animation along X, as the first
 * switch listener does for rightCheckBox.
 */
package com.garratra.hearing.activity;

import android.widget.CompoundButton;

class HistoryCompareSecondSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final HistoryCompareActivity activity;

    HistoryCompareSecondSwitchListener(HistoryCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.leftCheckBox.setEnabled(true);
        } else {
            activity.leftCheckBox.setEnabled(false);
        }
        activity.updateVisibleSets();
        activity.lineChart.animateX(3000);
    }
}
