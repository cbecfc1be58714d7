/*
 * Only this package can create one. Every row makes its own, and the items added become its
 * buttons in that order.
 */
package com.garratra.hearing.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items shown behind one SwipeMenuListView row, left to right. */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
