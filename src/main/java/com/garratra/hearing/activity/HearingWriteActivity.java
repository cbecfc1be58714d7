/*
 * Runs a form for entering a hearing shop's name, phone, address and coordinates. On create it
 * builds the form and starts a location request through the client held by MyApplication, setting
 * itself as that application's listener so onLocation can fill the coordinate and address fields.
 * Pressing send runs submit, which checks the required fields and posts them as JSON, with
 * HearingWriteSubmitCallback receiving the reply. onStop stops the shared location client.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.application.MyApplication;
import com.garratra.hearing.model.ProductInfo;
import com.garratra.hearing.service.LocationListener;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class HearingWriteActivity extends HearingBaseActivity implements
		View.OnClickListener, LocationListener {


	private Button sendButton;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText longitudeEdit;
	private EditText latitudeEdit;
	private EditText addressEdit;

	Context context;

	private LocationClient locationClient;
	private View rootView;

	/**
	 * High-accuracy mode, applied to the client options in startLocation.
	 */
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;

	Handler handler = new HearingWriteHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initContent();
		// initViews ends by calling startLocation, so the edit fields are found before any
		// location result reaches onLocation.
		initViews();
	}

	private void initContent() {
		context = this;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.hearingaid_write, null);
		setContentView(rootView);

		initData(rootView);

		setTitleText(getString(R.string.hearing_write_title));

		confirmExit = false;
	}

	private void initViews() {

		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);

		sendButton = (Button) findViewById(R.id.hearing_write_send);
		sendButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.hearing_write_name);
		phoneEdit = (EditText) findViewById(R.id.hearing_write_phone);
		longitudeEdit = (EditText) findViewById(R.id.hearing_write_longitude);
		latitudeEdit = (EditText) findViewById(R.id.hearing_write_latitude);
		addressEdit = (EditText) findViewById(R.id.hearing_write_address);

		startLocation();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hearing_write_send:

			// The send button always submits with an empty id; only a direct caller of submit can
			// pass another.
			submit("");

			break;

		default:
			break;
		}
	}

	/**
	 * 定位
	 */
	private void startLocation() {
		// The client and the listener field both live on MyApplication; this screen sets itself
		// into that field, replacing any previous value.
		locationClient = ((MyApplication) getApplication()).locationClient;

		((MyApplication) getApplication()).locationListener = this;

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(locationMode);// 设置定位模式

		option.setOpenGps(true);// 使用gps

		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系

		// A scan span of 0 asks for a single fix rather than repeated updates.
		option.setScanSpan(0);// 设置发起定位请求的间隔

		// Address info is needed because onLocation copies getAddrStr into the address field.
		option.setIsNeedAddress(true);// 需要地址信息

		locationClient.setLocOption(option);

		locationClient.start();// 开始定位
	}

	@Override
	public void onLocation(BDLocation location) {
		// Concatenating with "" turns the doubles into text; a null address string would become
		// the text "null".
		longitudeEdit.setText("" + location.getLongitude());
		latitudeEdit.setText("" + location.getLatitude());
		addressEdit.setText("" + location.getAddrStr());
	}

	@Override
	protected void onStop() {
		// Guarded because the client is only assigned once startLocation has run.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onStop();
	}
	
	/**
	 * Trims every field, then checks name, phone and address in that order so only the first empty
	 * one is toasted and nothing is sent. Longitude and latitude may be blank and are sent as
	 * strings.
	 */
	public void submit(String id) {

		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String longitude = longitudeEdit.getText().toString().trim();
		String latitude = latitudeEdit.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			AppUtils.showToast(context, "请先输入门店名称");
		} else if (TextUtils.isEmpty(phone)) {
			AppUtils.showToast(context, "请先输入门店电话");
		} else if (TextUtils.isEmpty(address)) {
			AppUtils.showToast(context, "请输入门店地址");
		} else {

			JSONObject params = new JSONObject();

			// Every value is a String, so put is not expected to throw; if it did, the partly
			// filled object would still be posted below.
			try {

				params.put("id", id);
				params.put("name", name);
				params.put("address", address);
				params.put("phone", phone);
				params.put("longitude", longitude);
				params.put("latitude", latitude);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Posts the JSON text; the reply goes to HearingWriteSubmitCallback, which is given
			// this activity.
			ApiClient.post(context, "http://203.0.113.10:8080/tlyht/user/saveOrUpdateHearingShop",
					params.toString(), new HearingWriteSubmitCallback(this));

		}

	}
	

	/**
	 * Maps rows into the same slots as the search screen. A missing or non-numeric longitude or
	 * latitude leaves the shop without them.
	 */
	public void parseShopList(Vector<HashMap<String, Object>> results) {

		// A null or empty vector does nothing.
		if (results != null) {
			if (results.size() > 0) {
				for (int i = 0; i < results.size(); i++) {

					HashMap<String, Object> result = results.get(i);

					ProductInfo shop = new ProductInfo();

					shop.setName((String) result.get("id"));
					shop.setCode((String) result.get("name"));
					shop.setImage((String) result.get("address"));
					shop.setModel((String) result.get("phone"));
					try {
						shop.setPrice(Double.parseDouble((String) result
								.get("longitude")));
						shop.setDiscount(Double.parseDouble((String) result
								.get("latitude")));
					} catch (NumberFormatException | NullPointerException e) {
						// kept without a position
					}

				}
			}
		}

	}

}
