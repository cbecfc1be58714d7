/*
 * On message 0, deletes the notification whose list index arrives in msg.arg1; all other message
 * codes are ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

class NotificationHandler extends Handler
{
	final MineNotificationActivity activity;

	NotificationHandler(final MineNotificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 0)
		{
			int position = msg.arg1;
			activity.deleteMessage(position);
		}
	}
}
