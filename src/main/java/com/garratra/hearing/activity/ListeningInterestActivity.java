/*
 * Static screen that inflates listening_interest, runs the base initData on it, uses entry 2 of
 * listening_array as its title and clears confirmExit.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garratra.hearing.R;

public class ListeningInterestActivity extends HearingBaseActivity {

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		View view = LayoutInflater.from(context).inflate(
				R.layout.listening_interest, null);
		setContentView(view);
		initData(view);
		setTitleText(getResources().getStringArray(R.array.listening_array)[2]);
		confirmExit = false;
	}
}
