/*
 * Opens the activity class stored at the clicked row's position in the activities array of
 * TabHearingAidActivity.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HearingAidItemClickListener implements AdapterView.OnItemClickListener {
    final TabHearingAidActivity activity;

    HearingAidItemClickListener(TabHearingAidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The list position indexes activities directly, so the array needs an entry for every row
        // in the list.
        Intent intent = new Intent(activity.context,
                activity.activities[position]);
        activity.startActivity(intent);
    }
}
