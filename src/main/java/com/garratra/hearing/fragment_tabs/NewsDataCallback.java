/*
 * Delivers news page results to NewsFragment for one of its two requests. The banner request
 * stores the rows in bannerItems, shows the current item's title and refreshes the banner adapter;
 * the list request passes the rows to onNewsLoaded. On status 0, onResultUpdate and onResultReady
 * apply the same update.
 */
package com.garratra.hearing.fragment_tabs;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

/**
 * forBanner picks the target: true fills the banner, false hands the rows to the news list.
 */
class NewsDataCallback extends EmptyTestListener {
    final NewsFragment owner;
    final boolean forBanner;

    NewsDataCallback(NewsFragment newsFragment, boolean banner) {
        owner = newsFragment;
        forBanner = banner;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResultUpdate(ServerResponse response, String message, int verifyStatus) {
        // A failed update is dropped silently here. Only onResultReady shows the error.
        if (verifyStatus != 0) return;
        if (forBanner) {
            // The vector is replaced rather than merged, so the banner holds only the latest
            // reply.
            owner.bannerItems = response.getRows();
            if (owner.bannerItems != null && owner.bannerItems.size() > 0) {
                // bannerIndex must be below the row count, because only emptiness is checked.
                owner.titleView.setText((String) owner.bannerItems.get(owner.bannerIndex).get("title"));
            }
            // Refresh runs even when no rows came back, so the pager redraws from whatever
            // bannerItems now holds.
            owner.bannerAdapter.refresh();
        } else {
            // onNewsLoaded trims the list back to the page's start before adding rows. So when
            // both the update and the ready result arrive for the same page, only one copy
            // remains.
            owner.onNewsLoaded(response.getRows());
        }
    }

    @Override
    public void onResultReady(ServerResponse response, String message, int verifyStatus) {
        if (verifyStatus == 0) {
            if (forBanner) {
                owner.bannerItems = response.getRows();
                if (owner.bannerItems != null && owner.bannerItems.size() > 0) {
                    owner.titleView.setText((String) owner.bannerItems.get(owner.bannerIndex).get("title"));
                }
                owner.bannerAdapter.refresh();
            } else {
                owner.onNewsLoaded(response.getRows());
            }
        } else {
            // Any nonzero status shows the server message and leaves the current banner and list
            // data untouched.
            AppUtils.showToast(owner.context, message);
        }
    }
}
