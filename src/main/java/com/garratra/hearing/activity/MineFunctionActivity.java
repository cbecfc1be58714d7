/*
 * Shows the "function" list under Mine. Row names come from the MineFunction string array, and row
 * taps go to FunctionItemClickListener. initLayout must run first, because initList finds the
 * ListView in the layout it sets.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.TextListAdapter;

/**
 * 我的－功能
 */
public class MineFunctionActivity extends HearingBaseActivity implements View.OnClickListener
{
	Context context;

	private String[] functionNames;
	private TextListAdapter adapter;
	private ListView listView;
	/**
	 * Indexed by row position; the last two rows map to the same activity class.
	 */
	Class[] functionActivities = new Class[] {
		FuncNoiseActivity.class,
		FuncHearingAidActivity.class,
		FuncHearingCircleActivity.class,
		FuncHearingCircleActivity.class};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initLayout();
		initList();
	}
	
	private void initLayout() {
		context = this;
		View view = LayoutInflater.from(context).inflate(R.layout.common_list_view, null);
		setContentView(view);
		initData(view);
		setTitleText("功能");
		confirmExit = false;
	}
	
	private void initList() {
		listView = (ListView)findViewById(R.id.listView);
		functionNames = getResources().getStringArray(R.array.MineFunction);
		// The adapter receives the names array, so the row count follows the resource, not
		// functionActivities.
		adapter = new TextListAdapter(context, functionNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FunctionItemClickListener(this));
	}
}
