/*
 * Stores a number in activity.selectedEar for the checked radio button in the ear selection group.
 */
package com.garratra.hearing.activity;

import android.widget.RadioGroup;

import com.garratra.hearing.R;

class EarCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final TestEarSelectedActivity activity;

    EarCheckedListener(TestEarSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // ear_radio1, ear_radio2 and ear_radio3 give 1, 2 and 3. Any other id leaves selectedEar
        // as it was.
        if (checkedId == R.id.ear_radio1) {
            activity.selectedEar = 1;
        } else if (checkedId == R.id.ear_radio2) {
            activity.selectedEar = 2;
        } else if (checkedId == R.id.ear_radio3) {
            activity.selectedEar = 3;
        }
    }
}
