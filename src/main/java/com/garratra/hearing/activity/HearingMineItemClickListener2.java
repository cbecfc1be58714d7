/*
 * Item-click listener for the saved-shops list; its onItemClick body is empty, so tapping a row
 * itself does nothing.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

class HearingMineItemClickListener2 implements AdapterView.OnItemClickListener {
	final HearingMineActivity2 activity;

    HearingMineItemClickListener2(HearingMineActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
