/*
 * Handles a click on the third row area, test_result_f3, of a test result item by posting a
 * message to the owning TestResultAdapter's handler. The message has what 3 and arg1 set to the
 * captured row position.
 */
package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

class TestResultRow3Listener implements android.view.View.OnClickListener {

	final TestResultAdapter owner;
	final int position;

	TestResultRow3Listener(TestResultAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = position;
		owner.handler.sendMessage(msg);

	}
}
