/*
 * Shows the result-sort screen, titled from result_button_sort, and looks up its content text
 * view. Clicks go to the superclass handler first; the top bar's right button then also logs a
 * share event.
 */
package com.garratra.hearing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.HearingBaseActivity;
import com.garratra.hearing.util.AppUtils;

public class TestResultSortActivity extends HearingBaseActivity {
	private Context context;

	private TextView contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
	}

	private void initLayout() {
		context = this;
		View v = LayoutInflater.from(context).inflate(
				R.layout.fragment_test_result_sort, null);
		setContentView(v);
		initData(v);
		setTitleText(getString(R.string.result_button_sort));
		confirmExit = false;
	}

	/**
	 * Runs after initLayout has called setContentView, so the view can be found in the inflated
	 * layout.
	 */
	private void initViews() {
		contentView = (TextView) findViewById(R.id.result_detail_content);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			AppUtils.logEvent(context, "分享");
			break;
		}
	}
}
