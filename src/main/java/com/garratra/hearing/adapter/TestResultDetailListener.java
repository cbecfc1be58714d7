/*
 * Handles a click on a test result row's detail text by posting a message to the owning
 * TestResultAdapter's handler. The message has what 9 and arg1 set to the captured row position.
 */
package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

class TestResultDetailListener implements android.view.View.OnClickListener {

	final TestResultAdapter owner;
	final int position;

	TestResultDetailListener(TestResultAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 9;
		msg.arg1 = position;
		owner.handler.sendMessage(msg);

	}

}
