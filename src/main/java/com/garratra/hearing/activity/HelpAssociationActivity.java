/*
 * Shows the Help_association string array as a tappable text list, titled with the fifth
 * Help_array entry; taps go to HelpAssociationItemClickListener, which is given this activity.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.TextListAdapter;

public class HelpAssociationActivity extends HearingBaseActivity implements
		View.OnClickListener {

	private ListView listView;
	private TextListAdapter adapter;
	private String[] items;
	
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initContent();
		initList();
	}

	private void initContent() {
		context = this;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.common_list_view, null);
		setContentView(rootView);

		initData(rootView);

		// Index 4 requires Help_array to have at least five entries.
		setTitleText(getResources().getStringArray(R.array.Help_array)[4]);
		hideLeftText();
		confirmExit = false;
	}
	
	private void initList() {
		listView = (ListView) findViewById(R.id.listView);

		// HelpAssociationInfoActivity also indexes this array, by its position extra, to build its
		// title.
		items = getResources().getStringArray(R.array.Help_association);
		adapter = new TextListAdapter(context, items);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HelpAssociationItemClickListener(this));
	}

}
