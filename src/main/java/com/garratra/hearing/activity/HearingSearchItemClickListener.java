/*
 * Item-click listener for the search results; its onItemClick body is empty, so tapping a row does
 * nothing.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

class HearingSearchItemClickListener implements AdapterView.OnItemClickListener {
	final HearingSearchActivity activity;

    HearingSearchItemClickListener(HearingSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
