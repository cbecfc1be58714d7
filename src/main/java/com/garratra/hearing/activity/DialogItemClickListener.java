package com.garratra.hearing.activity;

import android.widget.AdapterView;
import android.view.View;

import java.util.List;

import com.garratra.hearing.callbacks.StringCallback;

class DialogItemClickListener implements AdapterView.OnItemClickListener
{
	final StringCallback adapter;
	final HearingBaseActivity dialog;
	final List items;

	DialogItemClickListener(HearingBaseActivity activity, StringCallback callback, List list)
	{
		dialog = activity;
		adapter = callback;
		items = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		adapter.onResult((String) items.get(position));
		((HearingBaseActivity) dialog).choiceDialog.dismiss();
	}
}
