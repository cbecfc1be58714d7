/*
 * Shows the help_test layout with the fourth Help_array entry as its title; all setup happens in
 * initContent.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garratra.hearing.R;

public class HelpTestActivity extends HearingBaseActivity implements
		View.OnClickListener {

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initContent();
		initView();
	}

	private void initContent() {
		context = this;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.help_test, null);
		setContentView(rootView);

		initData(rootView);

		// Index 3 needs Help_array to have at least four entries.
		setTitleText(getResources().getStringArray(R.array.Help_array)[3]);
		confirmExit = false;
	}
	
	private void initView() {
	}

}
