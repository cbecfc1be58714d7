/*
 * Passes a tap on a row of the columns list to the screen's openItem, using only the row position.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

class ColumnsItemClickListener implements AdapterView.OnItemClickListener {
    final ColumnsActivity activity;
    ColumnsItemClickListener(ColumnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.openItem(position);
    }
}
