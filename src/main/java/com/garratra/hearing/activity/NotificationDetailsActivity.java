/*
 * Displays one notification under a fixed title, with body and time taken from the launching
 * intent's "content" and "time" extras.
 */
package com.garratra.hearing.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.R;

public class NotificationDetailsActivity extends HearingBaseActivity{

	private TextView contentText;
	private TextView timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.notifica_details_layout, null);	
		setContentView(view);		
		init(view);
		initData(view);
		setTitleText("\u901a\u77e5\u8be6\u60c5");
	}

	public void init(View view) {
		// Both extras are read once and shown as sent, with no formatting or fallback text.
		String content = getIntent().getStringExtra("content");
		String time = getIntent().getStringExtra("time");
		
		contentText = (TextView) view.findViewById(R.id.details_content);
		contentText.setText(content);

		timeText = (TextView) view.findViewById(R.id.details_time);
		timeText.setText(time);
	}
}
