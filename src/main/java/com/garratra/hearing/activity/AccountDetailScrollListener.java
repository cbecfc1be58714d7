package com.garratra.hearing.activity;

import android.widget.AbsListView;

/***
 * 定义滚动事件的监听器，当滚动到底部的时候，
 * 则分页加载新的记录
 */

class AccountDetailScrollListener implements AbsListView.OnScrollListener {

    final AccountDetailActivity owner;

    AccountDetailScrollListener(AccountDetailActivity owner) {
        this.owner = owner;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads only when scrolling is idle (state 0), the last row is visible,
        // the server has reported more and no page is still loading.
        if(scrollState == SCROLL_STATE_IDLE && owner.listView.getLastVisiblePosition() == owner.listView.getCount()-1) {
            if (owner.hasMore && !owner.loading) {
                owner.page = owner.page + 1;
                owner.loadRecords();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //Do nothing
    }
}
