/*
 * Called once for each new row, with that row's empty menu.
 */
package com.garratra.hearing.view.swipemenulistview;

/** Fills the menu of one SwipeMenuListView row. */
public interface OnMenuCreateListener {
	void onMenuCreate(SwipeMenu menu);
}
