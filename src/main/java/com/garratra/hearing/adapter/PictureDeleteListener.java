/*
 * Click handler that sends the row position to the PictureAdapter's handler as the what code of an
 * empty message.
 */
package com.garratra.hearing.adapter;

import android.view.View;

class PictureDeleteListener implements View.OnClickListener {
	final PictureAdapter adapter;
	final int position;

	PictureDeleteListener(PictureAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(position);
	}
}
