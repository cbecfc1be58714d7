/*
 * Shows the terms of service: inflates its layout, passes the root view to the base class through
 * initData, sets the title and looks up the tips text view.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.R;

/**
 * 用户条款和服务
 */
public class UserTermServiceActivity extends HearingBaseActivity implements
		View.OnClickListener {

	private Context context;
	private TextView tipsText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		context = this;
		View view = LayoutInflater.from(context).inflate(
				R.layout.user_term_service, null);
		setContentView(view);

		initData(view);
		setTitleText("服务条款");

		tipsText = (TextView) findViewById(R.id.register_agree_tips);
	}

}
