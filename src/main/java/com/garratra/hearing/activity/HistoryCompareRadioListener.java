/*
 * Acts only when the chart has data; a change made on an empty chart is ignored. Choosing
 * radioButton_twice or radioButton_thrice recomputes the visible sets and replays a 3000 ms
 * animation along Y. Both ids run the same steps, and any other id does nothing.
 */
package com.garratra.hearing.activity;

import android.widget.RadioGroup;

import com.garratra.hearing.R;

class HistoryCompareRadioListener implements RadioGroup.OnCheckedChangeListener {
	final HistoryCompareActivity activity;

    HistoryCompareRadioListener(HistoryCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!activity.lineChart.isEmpty()) {
            switch (checkedId) {
                case R.id.radioButton_twice:
                    activity.updateVisibleSets();
                    activity.lineChart.animateY(3000);
                    break;
                case R.id.radioButton_thrice:
                    activity.updateVisibleSets();
                    activity.lineChart.animateY(3000);
                    break;
                default:
            }
        }
    }
}
