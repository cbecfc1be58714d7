/*
 * Opens the activity mapped to a tapped row of the hearing-aid tab list. The class is looked up by
 * the row position in the fragment's activityClasses.
 */
package com.garratra.hearing.fragment_tabs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HearingAidItemClickListener implements AdapterView.OnItemClickListener {
    final TabHearingAidFragment owner;

    HearingAidItemClickListener(TabHearingAidFragment tabHearingAidFragment) {
        owner = tabHearingAidFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // activityClasses needs an entry for every row position, because the position is used
        // directly as the array index.
        Intent intent = new Intent(owner.context, owner.activityClasses[position]);
        owner.startActivity(intent);
    }
}
