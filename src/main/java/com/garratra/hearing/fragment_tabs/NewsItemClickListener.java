/*
 * Opens a news item from the list. Row 0 of the list is the banner header, so positions are
 * shifted down by one before openNewsDetail indexes newsItems.
 */
package com.garratra.hearing.fragment_tabs;

import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment tabFragment;

    NewsItemClickListener(NewsFragment fragment) {
        tabFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 opens nothing. Row n opens news index n - 1, so row 3 opens index 2.
        if (position > 0) {
            tabFragment.openNewsDetail(position - 1, false);
        }
    }
}
