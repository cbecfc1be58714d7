/*
 * Builds the swipe menu for each family row with a single delete item, so that item sits at menu
 * index 0, the index SwipeMenuItemClickListener maps to deleting.
 */
package com.garratra.hearing.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.view.swipemenulistview.OnMenuCreateListener;
import com.garratra.hearing.view.swipemenulistview.SwipeMenu;
import com.garratra.hearing.view.swipemenulistview.SwipeMenuItem;

class SwipeMenuCreator implements OnMenuCreateListener {
    final MyFamilyInfoActivity owner;

    SwipeMenuCreator(MyFamilyInfoActivity m) {
        owner = m;
    }

    /**
     * The width is given as 90 dp and converted to pixels for the device's density, so the button
     * keeps its physical size across screens.
     */
    @Override
    public void onMenuCreate(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(owner.context);
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(AppUtils.dp2px(owner.context, 90));
        // set a icon
        deleteItem.setIcon(R.drawable.delete);
        // add to menu
        menu.addMenuItem(deleteItem);
    }
}
