/*
 * Closes the filter popup when a touch is released above the share_popup panel, and consumes every
 * touch by returning true.
 */
package com.garratra.hearing.view;

import android.view.MotionEvent;
import android.view.View;

import com.garratra.hearing.R;

class PopupTouchListener implements View.OnTouchListener {
	final FilterPopupWindow popup;

	PopupTouchListener(FilterPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int top = popup.contentView.findViewById(R.id.share_popup).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top) {
				popup.dismiss();
			}
		}
		return true;
	}
}
