/*
 * Routes the version info reply: statusCode 0 passes the whole response to onVersionInfoLoaded,
 * and any other code shows the server message as a toast.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class MoreResponseCallback extends EmptyTestListener
{
	final MineMoreActivity activity;

	MoreResponseCallback(final MineMoreActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(ServerResponse response, String message, int statusCode)
	{
		if (statusCode == 0)
		{
			activity.onVersionInfoLoaded(response);
		}
		else
		{
			AppUtils.showToast(activity.context, message);
		}
	}
}
