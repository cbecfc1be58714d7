/*
 * Handles a click on a test result row's left image by posting a message to the owning
 * TestResultAdapter's handler. The message has what 8 and arg1 set to the captured row position.
 */
package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

class TestResultImageListener implements android.view.View.OnClickListener {

	final TestResultAdapter owner;
	final int position;

	TestResultImageListener(TestResultAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 8;
		msg.arg1 = position;
		owner.handler.sendMessage(msg);
	}
}
