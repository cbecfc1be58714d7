/*
 * Item click listener for MineRecordRankActivity's rank list; onItemClick has an empty body, so
 * taps on rank rows have no effect.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

class RankItemClickListener implements AdapterView.OnItemClickListener
{
	final MineRecordRankActivity activity;

	RankItemClickListener(final MineRecordRankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
}
