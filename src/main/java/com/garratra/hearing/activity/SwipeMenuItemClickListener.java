/*
 * Sends a tap on the swipe menu's first item, the delete item, to the activity's deleteMember with
 * the row position; other indexes do nothing.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.view.swipemenulistview.SwipeMenu;
import com.garratra.hearing.view.swipemenulistview.SwipeMenuListView;

class SwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MyFamilyInfoActivity owner;

    SwipeMenuItemClickListener(MyFamilyInfoActivity m) {
        owner = m;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                owner.deleteMember(position);
                break;
        }

        // Always returns false to the list view.
        return false;
    }
}
