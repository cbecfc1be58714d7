/*
 * Switches the news list between the two sort orders in the strip. It marks the new choice in the
 * adapter, resets paging and requests page 1 again.
 */
package com.garratra.hearing.fragment_tabs;

import android.view.View;
import android.widget.AdapterView;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment tabFragment;

    SortItemClickListener(NewsFragment fragment) {
        tabFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the sort already selected does nothing. Any other choice resets paging to page
        // 1, scrolls to the top and reloads.
        if (position == tabFragment.sortIndex) return;
        tabFragment.sortAdapter.setSelectedIndex(position);
        tabFragment.sortAdapter.notifyDataSetChanged();
        tabFragment.sortIndex = position;
        // With pageNumber 1, onNewsLoaded trims the list to min(size, 0) = 0 rows, so the new sort
        // replaces the old rows instead of appending. Setting hasMore lets scrolling request
        // further pages again.
        tabFragment.pageNumber = 1;
        tabFragment.hasMore = true;
        tabFragment.newsListView.setSelection(0);
        // loadNews reads sortIndex and pageNumber, so both must be set before this call.
        tabFragment.loadNews(false);
    }
}
