/*
 * Handles a click on a notification row's edit button by posting a message to the owning adapter's
 * handler. The message has what 0 and arg1 set to the captured row position.
 */
package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

class NotificationEditListener implements android.view.View.OnClickListener {

	final int position;
	final NotificationAdapter owner;

	NotificationEditListener(NotificationAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = position;
		owner.handler.sendMessage(msg);
	}
}
