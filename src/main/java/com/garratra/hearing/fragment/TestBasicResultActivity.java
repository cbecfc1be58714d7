/*
 * Shows the outcome of the basic test and saves whether it can serve as the base. A "useBase"
 * extra of "false" swaps in the failure text, hides the family button and saves false; any other
 * value saves true. Restart reopens ListeningTestFamilyFragment and the family button opens
 * MyFamilySelectActivity, each finishing this screen.
 */
package com.garratra.hearing.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.HearingBaseActivity;
import com.garratra.hearing.activity.MyFamilySelectActivity;
import com.garratra.hearing.db.AppSettings;

public class TestBasicResultActivity extends HearingBaseActivity implements
		View.OnClickListener {

	private Button restartButton;
	private Button familyButton;
	private TextView resultText;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView sets the content view, which initButtons needs for its view lookups.
		initView();
		initButtons();
	}

	private void initView() {
		context = this;
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_test_result, null);
		setContentView(view);
		initData(view);
		setTitleText("基准" + getString(R.string.TestResult));
		confirmExit = false;
	}

	private void initButtons() {
		familyButton = (Button) findViewById(R.id.result_button_family);
		familyButton.setOnClickListener(this);// 添加家庭成员

		restartButton = (Button) findViewById(R.id.result_button_restart);
		restartButton.setOnClickListener(this);

		resultText = (TextView) findViewById(R.id.result_text_title);
		Bundle bundle = getIntent().getExtras();
		// The field defaults to "true" when there are no extras, because field initializers run
		// before onCreate.
		if (bundle != null) {
			useBase = bundle.getString("useBase");
		}

		if (useBase.equals("false")) {
			resultText.setText(R.string.TestBaseResult_false);
			familyButton.setVisibility(View.GONE);
			AppSettings.setUseBase(false);
		} else {
			AppSettings.setUseBase(true);
		}

	}

	private String useBase = "true";

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.result_button_restart:// 重新测试
			Intent testIntent = new Intent(context,
					ListeningTestFamilyFragment.class);
			startActivity(testIntent);
			// Finishing removes this result screen from the back stack, so going back from the new
			// test does not land here.
			finish();
			break;

		case R.id.result_button_family:
			Intent familyIntent = new Intent(context,
					MyFamilySelectActivity.class);
			startActivity(familyIntent);
			finish();
			break;
		default:
			break;
		}

	}

}
