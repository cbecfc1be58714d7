/*
 * Collects free-text feedback and posts it to the server. onCreate runs initView before bindViews,
 * because bindViews looks up the commit button and the input in the content view that initView
 * installs. A click on the commit button calls submitFeedback, which trims the text. Empty input
 * only shows a toast; otherwise the text goes out as the content parameter and
 * MoreFeedbackCallback handles the reply.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.util.AppUtils;

public class MoreFeedbackActivity extends HearingBaseActivity implements
		View.OnClickListener {

	private Button commitButton;
	EditText contentInput;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		bindViews();
	}

	private void initView() {
		context = this;

		View container = LayoutInflater.from(context).inflate(
				R.layout.more_feedback, null);
		
		setContentView(container);
		initData(container);
		setTitleText(getResources().getStringArray(R.array.More)[6]);
		
		confirmExit = false;
	}

	private void bindViews() {
		commitButton = (Button) findViewById(R.id.feedback_commit);
		commitButton.setOnClickListener(this);
		contentInput = (EditText) findViewById(R.id.feedback_content);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.feedback_commit:
			submitFeedback();
			break;
		default:
			break;
		}
	}

	public void submitFeedback() {
		String content = contentInput.getText().toString().trim();
		// Input made only of spaces trims to empty and is rejected without a request.
		if (TextUtils.isEmpty(content)) {
			AppUtils.showToast(context, getString(R.string.feedback_content_null));
		} else {

			RequestParams params = new RequestParams();
			params.put("content", content);
			
			ApiClient.postWithParams(context, params, "http://203.0.113.10:8080/tlyht/user/saveUserFeedback", new MoreFeedbackCallback(this));
		}
	}

}
