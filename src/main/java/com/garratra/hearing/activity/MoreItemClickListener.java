/*
 * Handles taps in the more-options list. Positions with a class in moreActivities open that
 * activity. Among null slots, position 1 opens the website through AppUtils.openUrl and position 5
 * starts a version check, while other null positions do nothing.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garratra.hearing.util.AppUtils;

class MoreItemClickListener implements AdapterView.OnItemClickListener
{
	final MineMoreActivity activity;

	MoreItemClickListener(final MineMoreActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (activity.moreActivities[position] != null)
		{
			Intent intent = new Intent(activity.context, activity.moreActivities[position]);
			activity.startActivity(intent);
		}
		else
		{
			switch (position)
			{
				case 1:
					AppUtils.openUrl(activity.context, "http://www.hearing.example/");
					break;
				case 5:
					activity.requestVersionInfo();
					break;
			}
		}
	}
}
