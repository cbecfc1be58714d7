/*
 * Opens the primary listening test for one ear, titled from the listening_advanced_array entry
 * picked by the earSign extra. When the isMember extra is true, it logs a member event, uses a
 * family-member title and posts a baseline request whose reply goes to BaselineCallback. Otherwise
 * it logs the primary-test event and uses the primary title.
 */
package com.garratra.hearing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.HearingBaseActivity;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.util.AppUtils;

public class TestPrimaryActivity extends HearingBaseActivity implements
		View.OnClickListener {
	private Button button;
	Context context;

	private int earSign = 0;
	private boolean isMember = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
	}

	private void initContent() {
		context = this;
		View v = LayoutInflater.from(context).inflate(R.layout.test_advanced,
				null);
		setContentView(v);
		initData(v);

		// With no extras, earSign stays 0 and isMember stays false, so title[0] and the non-member
		// path are used.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			earSign = bundle.getInt("earSign");
			isMember = bundle.getBoolean("isMember");
		}

		String[] title = getResources().getStringArray(
				R.array.listening_advanced_array);
		
		// earSign indexes the title array directly, so it must be below that array's length.
		if (isMember) {
			AppUtils.logEvent(context, "成员测试获取基准值");
			setTitleText("家庭成员" + title[earSign]);
			requestBaseline();
		} else {
			AppUtils.logEvent(context, "初级测试");
			setTitleText("初级" + title[earSign]);
		}
		confirmExit = false;
	}

	/**
	 * Back finishes the activity and still passes the key on to the superclass.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void requestBaseline() {
		RequestParams params = new RequestParams();
		params.put("base", "1");
		String url = "http://203.0.113.10:8080/tlyht/user/acquireListenTest";
		ApiClient.post(context, params, url, new BaselineCallback(this));
	}
}
