/*
 * Opens the activity class stored in functionActivities at the tapped position, and null slots do
 * nothing. The "isMine" extra is true only for position 3, so tapping position 2 sends false.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FunctionItemClickListener implements AdapterView.OnItemClickListener
{
	final MineFunctionActivity activity;

	FunctionItemClickListener(final MineFunctionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (activity.functionActivities[position] != null)
		{
			Intent intent = new Intent(activity.context, activity.functionActivities[position]);
			intent.putExtra("isMine", position == 3);
			activity.startActivity(intent);
		}
	}
}
