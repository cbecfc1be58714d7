/*
 * Passes the raw server reply for the notification list to
 * MineNotificationActivity.onMessagesLoaded, which does the parsing.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class NotificationListCallback extends EmptyTestListener
{
	final MineNotificationActivity activity;

	NotificationListCallback(final MineNotificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(String data)
	{
		super.onStatusChanged(data);
		activity.onMessagesLoaded(data);
	}
}
