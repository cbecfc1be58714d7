/*
 * Handles a click on the edit button of a TestResultNewAdapter row. It takes a pooled Message
 * aimed at the adapter's handler with what 1, sets arg1 to the row position and sends it to that
 * handler.
 */
package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

/**
 * 测试结果编辑按钮
 * 
 */
class TestResultNewEditListener implements android.view.View.OnClickListener {

	final TestResultNewAdapter owner;
	final int position;

	TestResultNewEditListener(TestResultNewAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = Message.obtain(owner.handler, 1);
		msg.arg1 = position;
		msg.sendToTarget();
	}

}
