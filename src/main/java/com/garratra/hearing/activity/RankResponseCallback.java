/*
 * Applies a ranking reply according to the type given at construction. With statusCode 0, type 2
 * replaces rankItems with the response rows and refreshes the adapter, type 1 hands the response
 * to onScoreLoaded, and other types are ignored. A nonzero code shows the message instead.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class RankResponseCallback extends EmptyTestListener
{
	final MineRecordRankActivity activity;
	final int type;

	RankResponseCallback(final MineRecordRankActivity activity, final int type)
	{
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onResponse(ServerResponse response, String message, int statusCode)
	{
		if (statusCode == 0)
		{
			if (type == 2)
			{
				activity.rankItems = response.getRows();
				activity.rankAdapter.setRankings(activity.rankItems);
				activity.rankAdapter.notifyDataSetChanged();
			}
			else if (type == 1)
			{
				activity.onScoreLoaded(response);
			}
		}
		else
		{
			AppUtils.showToast(activity.context, message);
		}
	}
}
