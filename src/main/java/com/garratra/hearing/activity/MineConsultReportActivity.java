/*
 * Shows the test report screen with a struck-through original price and a submit button. It holds
 * the two network calls behind the consult flow: requestDiagnosisInfo asks the server for a
 * diagnosis on the listening test whose id came with the intent, and addDealRecord posts a charge
 * of dealAmount against a diagnosis id. Clicks, responses and results go to listener, callback and
 * handler classes that receive this activity. initViews must run before bindListeners, which looks
 * up views in the layout it sets.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.codec.DataRequester;
import com.garratra.hearing.db.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

/** 咨询报告页
 */
public class MineConsultReportActivity extends HearingBaseActivity
{
	private static final int MSG_REQUEST_DIAGNOSIS = 10;
	private static final int MSG_BALANCE_SHORT = 11;
	private static final int MSG_DEDUCT_FAILED = 12;
	private static final int MSG_CONSULT_DONE = 13;
	private static final int MSG_PAY_RESULT = 1;
	Context context;
	private TextView oldPriceText;
	/**
	 * Kept as a string; it fills both the amount field and the charge description, e.g. "10" makes
	 * the content end in "10元".
	 */
	String dealAmount = "10";
	private TextView resultDetailText;
	/**
	 * Field initializers run before onCreate, so both handlers exist before initViews hands
	 * reportHandler to DataRequester.
	 */
	Handler consultHandler = new ConsultReportHandler(this);
	private Button submitButton;
	DataRequester requestHelper;
	private Handler reportHandler = new AlipayResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		context = this;
		requestHelper = new DataRequester(reportHandler);
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_test_report, null);
		setContentView(view);
		initData(view);
		setTitleText(getString(R.string.result_report));
		confirmExit = false;
		oldPriceText = (TextView) findViewById(R.id.old_price);
		// Paint.setFlags replaces all existing flags, so anti-alias is set again alongside
		// strike-through.
		oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
	}
	
	private void bindListeners(){
		resultDetailText = (TextView) findViewById(R.id.result_detail_content);
		submitButton = (Button) findViewById(R.id.report_submit);
		submitButton.setOnClickListener(new ConsultReportClickListener(this));
	}


	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.confirm_cancel:
				// Only the confirm_cancel id is handled here; every other click is left to the
				// base class.
				startActivity(new Intent(context, MyUserInfoActivity.class));
				break;
			default:
				break;
		}
	}

	public void requestDiagnosisInfo()
	{
		RequestParams params = new RequestParams();
		// If the intent has no "id" extra, getStringExtra returns null and that is sent.
		params.put("listenTestID", getIntent().getStringExtra("id"));
		ApiClient.request(context, params, "http://203.0.113.10:8080/tlyht/user/requestDiagnosis", new ConsultReportResponseCallback(this));
	}

	public void addDealRecord(String id)
	{
		JSONObject params = new JSONObject();
		try
		{
			params.put("dealAmount", dealAmount);
			params.put("content", "请求咨询报告消费" + dealAmount + "元");
			params.put("recharge", false);
			params.put("diagnosisListID", id);
			JSONObject userObject = new JSONObject();
			// The user goes in as a nested object, {"id": ...}, under the "user" key.
			userObject.put("id", AppSettings.getUserId());
			params.put("user", userObject);
		}
		catch (JSONException e)
		{
			// On a JSON failure the request is still posted, carrying whatever fields were set
			// before the exception.
			e.printStackTrace();
		}
		ApiClient.postJson(context, "http://203.0.113.10:8080/tlyht/user/addDealRecord", params.toString(), new DeductResponseCallback(this));
	}
}
