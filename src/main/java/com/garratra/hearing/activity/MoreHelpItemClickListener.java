/*
 * Opens the activity class mapped to the tapped help row.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MoreHelpItemClickListener implements AdapterView.OnItemClickListener {
    final MoreHelpActivity owner;

    MoreHelpItemClickListener(MoreHelpActivity m) {
        owner = m;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // targetActivities is indexed by row position; a null entry means the row opens nothing,
        // and a position past the array's end throws.
        if (owner.targetActivities[position] != null) {
            Intent intent = new Intent(owner.context, owner.targetActivities[position]);
            owner.startActivity(intent);
        }
    }
}
