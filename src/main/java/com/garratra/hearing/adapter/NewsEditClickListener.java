/*
 * Click handler that sends the row position to the ColumnNewsAdapter's handler as the what code of
 * an empty message.
 */
package com.garratra.hearing.adapter;

import android.view.View;

class NewsEditClickListener implements View.OnClickListener {
	final ColumnNewsAdapter adapter;
	final int position;

	NewsEditClickListener(ColumnNewsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(position);
	}
}
