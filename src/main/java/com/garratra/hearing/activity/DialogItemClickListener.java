/*
 * Delivers the tapped entry of a choice list to a StringCallback, then dismisses the activity's
 * choiceDialog. Position indexes items directly, so items must hold Strings in the same order as
 * the adapter rows.
 */
package com.garratra.hearing.activity;

import android.widget.AdapterView;
import android.view.View;

import java.util.List;

import com.garratra.hearing.callbacks.StringCallback;

class DialogItemClickListener implements AdapterView.OnItemClickListener
{
	final StringCallback callback;
	final HearingBaseActivity activity;
	final List items;

	DialogItemClickListener(HearingBaseActivity activity, StringCallback callback, List list)
	{
		this.activity = activity;
		this.callback = callback;
		items = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		callback.onResult((String) items.get(position));
		activity.choiceDialog.dismiss();
	}
}
