/*
 * Applies the banner index on the handler's thread. NewsFragment's timer task advances bannerIndex
 * and sends an empty message, and this handler then moves the pager to that index.
 */
package com.garratra.hearing.fragment_tabs;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
    final NewsFragment tabFragment;

    BannerHandler(NewsFragment newsFragment) {
        tabFragment = newsFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message moves the pager to the current bannerIndex, whatever the message holds.
        tabFragment.bannerPager.setCurrentItem(tabFragment.bannerIndex);
    }
}
