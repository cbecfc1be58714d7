/*
 * Click handler for one banner page, created by NewsBannerAdapter.instantiateItem for that page's
 * image. It reaches the fragment through the adapter and opens the news item at its fixed
 * position.
 */
package com.garratra.hearing.fragment_tabs;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final NewsFragment.NewsBannerAdapter parent;
    /**
     * The position is fixed at construction. The click opens that banner item and passes true.
     */
    final int position;

    BannerClickListener(NewsFragment.NewsBannerAdapter adapter, int location) {
        parent = adapter;
        position = location;
    }

    @Override
    public void onClick(View view) {
        parent.newsFragment.openNewsDetail(position, true);
    }
}
