/*
 * Once a record delete request finishes, removes the entry at the captured position from records
 * and refreshes the adapter with the shortened list.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class RecordRemoveCallback extends EmptyTestListener
{
	final MineTestRecordActivity activity;
	final int position;

	RecordRemoveCallback(final MineTestRecordActivity activity, final int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		activity.records.remove(position);
		activity.adapter.setRecords(activity.records);
		activity.adapter.notifyDataSetChanged();
	}
}
