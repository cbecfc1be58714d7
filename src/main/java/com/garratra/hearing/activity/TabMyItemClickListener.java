/*
 * Item click listener for TabMyActivity that leaves every per-row decision to openItem. The view
 * and id arguments are not read.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked position on to the activity.
 */
class TabMyItemClickListener implements AdapterView.OnItemClickListener {
    final TabMyActivity activity;

    TabMyItemClickListener(TabMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.openItem(position);
    }
}
