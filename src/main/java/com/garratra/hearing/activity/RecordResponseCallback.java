/*
 * Loads test records. With statusCode 0 the response rows are stored in records before
 * onRecordsLoaded runs, so that method can already read them. Other codes show the message as a
 * toast.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class RecordResponseCallback extends EmptyTestListener
{
	final MineTestRecordActivity activity;

	RecordResponseCallback(final MineTestRecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(ServerResponse response, String message, int statusCode)
	{
		if (statusCode == 0)
		{
			activity.records = response.getRows();
			activity.onRecordsLoaded(response);
		}
		else
		{
			AppUtils.showToast(activity.context, message);
		}
	}
}
