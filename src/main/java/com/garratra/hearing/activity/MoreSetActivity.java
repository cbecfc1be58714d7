/*
 * Settings screen with a logout button and a radio choice between the family and professional
 * versions. bindViews checks the radio that matches the saved version before attaching the change
 * listener, so that first check raises no confirmation. A change stores the pending value in
 * version and shows a confirmation. confirm_ok saves that value, and confirm_cancel restores the
 * radio from the saved setting. Logout posts to the server and leaves the reply to
 * MoreSetLogoutCallback.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.db.AppSettings;

public class MoreSetActivity extends HearingBaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private Button logoutButton;
	private RadioGroup radioGroup;
	private RadioButton familyRadio;
	private RadioButton professionalRadio;

	private int version;

	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		bindViews();

	}

	private void initView() {
		context = this;

		View container = LayoutInflater.from(context).inflate(R.layout.more_set, null);
		setContentView(container);
		initData(container);
		setTitleText(getResources().getStringArray(R.array.More)[0]);
		confirmExit = false;

	}

	private void bindViews() {
		logoutButton = (Button) findViewById(R.id.set_logout);
		logoutButton.setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.set_radio_group);
		familyRadio = (RadioButton) findViewById(R.id.set_radio1);
		professionalRadio = (RadioButton) findViewById(R.id.set_radio2);
		
		version = AppSettings.getVersion();
		// Only a saved value of 1 selects the family radio; any other value selects professional.
		if (version == 1)
			familyRadio.setChecked(true);
		else
			professionalRadio.setChecked(true);

		radioGroup.setOnCheckedChangeListener(this);

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.set_logout:
			logout();
			break;

		case R.id.confirm_ok:
			AppSettings.saveVersion(version);
			break;
		case R.id.confirm_cancel:
			// The listener is detached while the radio is reset, so the reset does not run
			// onCheckedChanged and raise the confirmation again.
			radioGroup.setOnCheckedChangeListener(null);
			(AppSettings.getVersion() == 1 ? familyRadio : professionalRadio).setChecked(true);
			radioGroup.setOnCheckedChangeListener(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String versionInfo = null;
		if (checkedId == R.id.set_radio1) {
			version = 1;
			versionInfo = getString(R.string.version_Family);
			
		} else if (checkedId == R.id.set_radio2) {
			version = 2;
			versionInfo = getString(R.string.version_Professional);
		}
		
		// The more_version_hint format takes the chosen version's name as its argument.
		showConfirm(String.format(getResources().getString(R.string.more_version_hint), versionInfo), true);
	}

	public void logout() {
    	ApiClient.postUrl(context, "http://203.0.113.10:8080/tlyht/user/logout", new MoreSetLogoutCallback(this));
    }
	
}
