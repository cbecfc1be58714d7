/*
 * Keeps one open position and applies it to rows in two places. The wrapping adapter applies it
 * whenever a row is bound, and performItemClick applies it directly to the rows on screen.
 */
package com.garratra.hearing.view.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows show only their header (the row's first child) until tapped. Tapping a
 * row shows the rest of it and closes the row that was open; tapping it again closes it.
 */
public class ExpandableLayoutListView extends ListView {

	private int expandedPosition = -1;

	public ExpandableLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The wrapper has no headers or footers and only intercepts getView. A recycled row
		// therefore never keeps the state of its old position.
		super.setAdapter(new HeaderViewListAdapter(null, null, adapter) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				expand(row, position == expandedPosition);
				return row;
			}
		});
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// -1 means no row is open. Clicking the open row again closes it.
		expandedPosition = position == expandedPosition ? -1 : position;
		for (int i = 0; i < getChildCount(); i++) {
			// Rows already on screen are not rebound, so they are updated here. Child i shows the
			// first visible position + i.
			expand(getChildAt(i), getFirstVisiblePosition() + i == expandedPosition);
		}
		return super.performItemClick(view, position, id);
	}

	private static void expand(View row, boolean expanded) {
		// Rows must be ViewGroups.
		ViewGroup group = (ViewGroup) row;
		for (int i = 1; i < group.getChildCount(); i++) {
			group.getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
		}
	}
}
