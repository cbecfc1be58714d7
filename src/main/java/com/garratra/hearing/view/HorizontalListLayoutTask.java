/*
 * Runnable that asks the given HorizontalListView for a fresh layout whenever it runs.
 */
package com.garratra.hearing.view;

class HorizontalListLayoutTask implements Runnable {
	final HorizontalListView listView;

	HorizontalListLayoutTask(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
