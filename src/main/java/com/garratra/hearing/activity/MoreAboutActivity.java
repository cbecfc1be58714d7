/*
 * Shows the static about screen: it inflates more_about, lets the base class set up the common
 * views, takes the title from element 10 of the More string array and clears the inherited
 * confirmExit flag.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garratra.hearing.R;

public class MoreAboutActivity extends HearingBaseActivity {

	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
	}
	
	private void initView() {
		context = this;

		View container = LayoutInflater.from(context).inflate(
				R.layout.more_about, null);
		
		setContentView(container);
		initData(container);
		
		setTitleText(getResources().getStringArray(R.array.More)[10]);
		
		confirmExit = false;
	}

}
