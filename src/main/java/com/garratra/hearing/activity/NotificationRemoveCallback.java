/*
 * After a delete request finishes, removes the message at the captured position from the
 * activity's list and refreshes the adapter.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class NotificationRemoveCallback extends EmptyTestListener
{
	final MineNotificationActivity activity;
	final int position;

	NotificationRemoveCallback(final MineNotificationActivity activity, final int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		// position is fixed at construction, so the list must not shift between the request and
		// onFinish.
		activity.messages.remove(position);
		activity.messageAdapter.setItems(activity.messages);
		activity.messageAdapter.notifyDataSetChanged();
	}
}
