/*
 * Checked-change listener that QuestionAdapter.bindAnswer attaches to each row's first radio
 * button; it holds that adapter.
 */
package com.garratra.hearing.adapter;

import android.widget.CompoundButton;

class QuestionCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final QuestionAdapter adapter;

	QuestionCheckedListener(QuestionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}
}
