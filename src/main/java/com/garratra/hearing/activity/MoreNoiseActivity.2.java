package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garratra.hearing.R;

public class MoreNoiseActivity extends HearingBaseActivity {

	/**
	 * context
	 */
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		// Assigned before inflating, because the inflater is built from this context.
		context = this;
		// Inflated with no parent, so the root's layout params come from setContentView.
		View view = LayoutInflater.from(context).inflate(R.layout.more_noise, null);
		setContentView(view);
		initData(view);
		// The title is element 1 of the More array, so this screen's entry must stay second in
		// that array.
		setTitleText(getResources().getStringArray(R.array.More)[1]);
		confirmExit = false;
	}
}
