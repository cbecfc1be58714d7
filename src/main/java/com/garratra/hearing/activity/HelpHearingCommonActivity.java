/*
 * Shows a help screen whose expandable list is filled by HelpAdapter, titled with the second
 * Help_array entry. initContent inflates and sets the layout, sets up the list from the root view,
 * then runs the shared initData and title setup.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.a.a.a.a.c_2;
import com.a.a.a.a.f;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.HelpAdapter;
import com.garratra.hearing.adapter.TextListAdapter;
import com.garratra.hearing.view.expandable.ExpandableLayoutListView;

public class HelpHearingCommonActivity extends HearingBaseActivity implements
		View.OnClickListener {

	private ListView listView;
	private View contentView;
	
	private c_2 notificationEffect;
	private f notificationView;
	
	private TextListAdapter adapter;
	private String[] items;
	
	private Context context;
	private int delayMillis = 3000;

	private final String[] demoItems = {
        "Hello",
        "World",
        "Android",
        "is",
        "Awesome",
        "World",
        "Android",
        "is",
        "Awesome",
        "World",
        "Android",
        "is",
        "Awesome",
        "World",
        "Android",
        "is",
        "Awesome"
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initContent();
	}

	private void initContent() {
		context = this;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.help_hearing_common, null);
		setContentView(rootView);

		// The list is found through rootView directly, before initData runs.
		initExpandable(rootView);
		initData(rootView);

		setTitleText(getResources().getStringArray(R.array.Help_array)[1]);
		confirmExit = false;
	}
	
	private void initExpandable(View rootView) {
		ExpandableLayoutListView listView = (ExpandableLayoutListView) rootView.findViewById(R.id.listview);
		
		// HelpAdapter is built from the context alone, so the rows it shows come from it.
		listView.setAdapter(new HelpAdapter(context));
	}
	
}
