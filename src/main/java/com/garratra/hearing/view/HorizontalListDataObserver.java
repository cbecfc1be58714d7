package com.garratra.hearing.view;

import android.database.DataSetObserver;

/** Observes the adapter's data set and relays changes to the HorizontalListView. */
class HorizontalListDataObserver extends DataSetObserver {

	final HorizontalListView listView;

	HorizontalListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	/** {@inheritDoc} */
	@Override
	public void onChanged() {
		// Locks on the list view, the same lock onScroll uses for nextX.
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	/** {@inheritDoc} */
	@Override
	public void onInvalidated() {
		// Invalidated data clears the view's state, not just flags a change.
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}

}
