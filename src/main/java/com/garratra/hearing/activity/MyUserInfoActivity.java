/*
 * Shows and edits the signed-in user's profile: name, gender, birthday, contact details and the
 * hearing-aid and cochlea models worn. On creation it looks up the views, then requests the stored
 * profile and both brand catalogs; callback objects holding this activity feed results back
 * through fillUserInfo and setProductCatalog. Brand, series and model rows open a shared popup
 * list filtered by what is already chosen, and updateModelText joins the choices into a model edit
 * box. Saving posts every form field plus the cached phone and id to the same user-info endpoint.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.model.ProductCatalog;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.HearingUtils;
import com.garratra.hearing.util.JsonParser;
import com.garratra.hearing.util.ListPopup;
import com.garratra.hearing.view.pickerview.DatePicker;
import com.garratra.hearing.view.pickerview.OptionPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class MyUserInfoActivity extends HearingBaseActivity {
	Context context;
	private static final String TAG = "MyUserInfoActivity";
	private EditText nameEdit, emailEdit, cityEdit, addressEdit;
	private Button saveButton;
	TextView sexText, ageText;
	private TextView loginNameText, boundPhoneText;
	private OptionPicker genderPicker;
	private DatePicker datePicker;
	private RelativeLayout hearingLayout, earLayout;
	private RelativeLayout productBrandLayout, productSeriesLayout,
			productModelLayout;
	private RelativeLayout cochleaBrandLayout, cochleaSeriesLayout,
			cochleaModelLayout;
	TextView hearingUsedText, earUsedText;
	LinearLayout hearingSelectView, earSelectView;
	private EditText hearingModelEdit, earModelEdit;
	TextView cochleaBrandText, cochleaSeriesText, cochleaModelText;
	TextView productBrandText, productSeriesText, productModelText;
	/**
	 * Stay null until the matching brand list arrives; the brand, series and model popups read
	 * them directly.
	 */
	private ProductCatalog hearingProducts, cochleaProducts;
	private ListPopup optionSelector;
	/**
	 * Birthday as last received from the server, kept to preset the date picker; the literal
	 * string "null" means none is on record.
	 */
	private String birthday;
	/**
	 * Entries of R.array.user_has, shared by the hearing-aid and cochlea yes/no dialogs.
	 */
	String[] userHasOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		// context must be set before loadUserInfo and loadBrandList pass it to ApiClient, and the
		// views must be looked up first so the callbacks have fields to fill.
		context = this;
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.my_userinfo, null);
		setContentView(contentView);
		initData(contentView);
		setTitleText(getResources().getStringArray(R.array.My_Professional)[1]);
		setRightAction("\u4fee\u6539\u5bc6\u7801", -1);

		initHearingViews();
		// Inherited flag; this screen clears it, while TabHearingAidActivity sets it to true.
		confirmExit = false;

		saveButton = (Button) findViewById(R.id.user_save);
		saveButton.setOnClickListener(this);
		loadUserInfo();
		loadBrandList(1); // 获取助听器品牌
		loadBrandList(2); // 获取耳蜗品牌
	}

	public void initHearingViews() {
		nameEdit = (EditText) findViewById(R.id.user_name);
		emailEdit = (EditText) findViewById(R.id.user_email);
		cityEdit = (EditText) findViewById(R.id.user_city);
		addressEdit = (EditText) findViewById(R.id.user_address);

		sexText = (TextView) findViewById(R.id.user_sex);
		sexText.setOnClickListener(this);
		genderPicker = new OptionPicker(this);
		ArrayList<String> genders = new ArrayList<String>();
		genders.add("\u7537");
		genders.add("\u5973");
		// saveUserInfo later turns the shown gender text back into a code with
		// HearingUtils.genderToCode.
		genderPicker.setOptions(genders);
		genderPicker.setOnOptionsPickedListener(new GenderPickListener(this));

		ageText = (TextView) findViewById(R.id.user_age);
		ageText.setOnClickListener(this);
		datePicker = new DatePicker(this, DatePicker.DatePickerType.YEAR_MONTH_DAY);
		Calendar cal = Calendar.getInstance();
		// Presets a fixed default date; Calendar months are zero-based, so the middle argument
		// counts from 0. The age click replaces it with the stored birthday when there is one.
		cal.set(1985, 6, 1);
		datePicker.setDate(cal.getTime());
		datePicker.setCyclic(true);
		datePicker.setOnTimePickedListener(new UserInfoBirthdayPickListener(this));

		loginNameText = (TextView) findViewById(R.id.edit_user_login_name);
		boundPhoneText = (TextView) findViewById(R.id.edit_bound_Phone);
		userHasOptions = getResources().getStringArray(R.array.user_has);

		hearingLayout = (RelativeLayout) findViewById(R.id.user_has_hearing);
		hearingLayout.setOnClickListener(this);
		earLayout = (RelativeLayout) findViewById(R.id.user_has_ear);
		earLayout.setOnClickListener(this);
		hearingUsedText = (TextView) findViewById(R.id.user_hearing_used);
		earUsedText = (TextView) findViewById(R.id.user_ear_used);
		hearingSelectView = (LinearLayout) findViewById(R.id.user_hearing_select_view);
		earSelectView = (LinearLayout) findViewById(R.id.user_ear_select_view);

		// One popup serves all six brand, series and model rows; each click passes its own anchor,
		// labels and listener.
		optionSelector = new ListPopup();
		initProductViews();
		initCochleaViews();
	}

	public void initProductViews() {
		productBrandText = (TextView) findViewById(R.id.product_text1);
		productSeriesText = (TextView) findViewById(R.id.product_text2);
		productModelText = (TextView) findViewById(R.id.product_text3);
		productBrandText.setText(R.string.text_brand);
		productSeriesText.setText(R.string.text_series);
		productModelText.setText(R.string.text_model);

		productBrandLayout = (RelativeLayout) findViewById(R.id.product_brand);
		productBrandLayout.setOnClickListener(this);
		productSeriesLayout = (RelativeLayout) findViewById(R.id.product_series);
		productSeriesLayout.setOnClickListener(this);
		productModelLayout = (RelativeLayout) findViewById(R.id.product_model);
		productModelLayout.setOnClickListener(this);
		hearingModelEdit = (EditText) findViewById(R.id.user_hearingAid_model);
		hearingModelEdit.setText("");
	}

	public void initCochleaViews() {
		cochleaBrandText = (TextView) findViewById(R.id.cochlea_text1);
		cochleaSeriesText = (TextView) findViewById(R.id.cochlea_text2);
		cochleaModelText = (TextView) findViewById(R.id.cochlea_text3);
		cochleaBrandText.setText(R.string.text_brand);
		cochleaSeriesText.setText(R.string.text_series);
		cochleaModelText.setText(R.string.text_model);

		cochleaBrandLayout = (RelativeLayout) findViewById(R.id.cochlea_brand);
		cochleaBrandLayout.setOnClickListener(this);
		cochleaSeriesLayout = (RelativeLayout) findViewById(R.id.cochlea_series);
		cochleaSeriesLayout.setOnClickListener(this);
		cochleaModelLayout = (RelativeLayout) findViewById(R.id.cochlea_model);
		cochleaModelLayout.setOnClickListener(this);

		earModelEdit = (EditText) findViewById(R.id.user_hearingAid_ear_model);
		earModelEdit.setText("");
	}

	/**
	 * The reply goes to UserInfoLoadCallback; onActivityResult reruns this request when a child
	 * screen returns result code 1.
	 */
	public void loadUserInfo() {
		String url = "http://203.0.113.10:8080/tlyht/user/info";
		ApiClient.request(context, url, new UserInfoLoadCallback(this));
	}

	/**
	 * The server marks absent values with the literal string "null", so each optional field is
	 * written only when it differs from that text; otherwise the view keeps its current content.
	 */
	public void fillUserInfo(ServerResponse response) {
		String gender = (String) response.getData().get("gender");
		final String username = (String) response.getData().get("username");
		String phone = (String) response.getData().get("phone");
		String boundPhone = (String) response.getData().get("boundPhone");
		String address = (String) response.getData().get("address");
		String email = (String) response.getData().get("email");
		birthday = (String) response.getData().get("birthday");

		nameEdit.setText(username);
		sexText.setText(HearingUtils.genderFromCode(gender));

		if (!address.equals("null")) {
			addressEdit.setText(address);
		}
		if (!email.equals("null")) {
			emailEdit.setText(email);
		}
		if (!"null".equals(birthday)) {
			ageText.setText(birthday);
		}
		loginNameText.setText(phone);

		// A bound phone is shown grey and inert; with none on record the row turns dark red and
		// becomes clickable, leading to UserBoundPhoneActivity through onClick.
		if (!boundPhone.equals("null")) {
			boundPhoneText.setText(boundPhone);
			boundPhoneText.setTextColor(getResources().getColor(
					R.color.grey_text));
		} else {
			boundPhoneText.setTextColor(getResources().getColor(
					R.color.red_dark));
			boundPhoneText.setOnClickListener(this);
		}

		String hearingModel = (String) response.getData().get("audiphone");
		String earModel = (String) response.getData().get("auricle");
		// A model counts as present only when neither empty nor "null"; then its section is
		// revealed, the edit box filled and the used indicator set.
		if (!TextUtils.isEmpty(hearingModel) && !hearingModel.equals("null")) {
			hearingSelectView.setVisibility(View.VISIBLE);
			hearingModelEdit.setText(hearingModel);
			hearingUsedText.setText("\u662f");
		}

		if (!TextUtils.isEmpty(earModel) && !earModel.equals("null")) {
			earSelectView.setVisibility(View.VISIBLE);
			earModelEdit.setText(earModel);
			earUsedText.setText("\u662f");
		}
	}

	/**
	 * Fills name, gender and address from locally cached settings rather than the server, with
	 * none of the "null" checks fillUserInfo applies.
	 */
	public void fillCachedUserInfo() {
		String gender = settings.getGender();
		String userName = settings.getUserName();
		String address = settings.getAddress();
		nameEdit.setText(userName);
		sexText.setText(HearingUtils.genderFromCode(gender));
		addressEdit.setText(address);
		AppUtils.log("MyUserInfoActivity==gender==" + gender
				+ "''userName=='" + userName);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			Intent intent = new Intent(context, MyUpdatePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.product_brand:
			optionSelector.show(context, productBrandLayout,
					ProductCatalog.brandLabels(hearingProducts),
					new ProductBrandSelectListener(this));
			break;
		case R.id.product_series:
			// Series choices depend on the brand text currently shown, and model choices on brand
			// and series, so picking out of order filters by whatever text the rows still show.
			String brand = productBrandText.getText().toString().trim();
			optionSelector.show(context, productSeriesLayout,
					ProductCatalog.seriesLabels(hearingProducts, brand),
					new ProductSeriesSelectListener(this));
			break;
		case R.id.product_model:
			String brand1 = productBrandText.getText().toString().trim();
			String series1 = productSeriesText.getText().toString().trim();
			optionSelector.show(context, productModelLayout,
					ProductCatalog.modelLabels(hearingProducts, brand1,
							series1), new ProductModelSelectListener(this));
			break;
		case R.id.cochlea_brand:
			optionSelector.show(context, cochleaBrandLayout,
					ProductCatalog.brandLabels(cochleaProducts),
					new CochleaBrandSelectListener(this));
			break;
		case R.id.cochlea_series:
			String brand2 = cochleaBrandText.getText().toString().trim();
			optionSelector.show(context, cochleaSeriesLayout,
					ProductCatalog.seriesLabels(cochleaProducts, brand2),
					new CochleaSeriesSelectListener(this));
			break;
		case R.id.cochlea_model:
			String brand3 = cochleaBrandText.getText().toString().trim();
			String series3 = cochleaSeriesText.getText().toString().trim();
			optionSelector.show(context, cochleaModelLayout,
					ProductCatalog.modelLabels(cochleaProducts, brand3,
							series3), new CochleaModelSelectListener(this));
			break;
		case R.id.user_has_hearing:
			showChoiceDialog(getString(R.string.user_family_use),
					Arrays.asList(userHasOptions), new UserHearingAidUsedListener(this));
			break;
		case R.id.user_has_ear:
			showChoiceDialog(getString(R.string.user_ear_use),
					Arrays.asList(userHasOptions), new UserCochleaUsedListener(this));
			break;
		case R.id.user_sex:
			genderPicker.showAtLocation(sexText, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.user_age:
			// birthday is read as yyyyMMdd: characters 0-3 give the year, 4-5 the month and the
			// rest the day, and the month is lowered by one because Calendar months start at 0. An
			// empty or "null" birthday leaves the picker at its previous date.
			if (!TextUtils.isEmpty(birthday) && !birthday.equals("null")) {
				int year = Integer.parseInt(birthday.substring(0, 4));
				int month = Integer.parseInt(birthday.substring(4, 6));
				int day = Integer.parseInt(birthday.substring(6));
				Calendar cal = Calendar.getInstance();
				cal.set(year, month - 1, day);
				datePicker.setDate(cal.getTime());
			}
			datePicker.showAtLocation(ageText, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.edit_bound_Phone:
			Intent bindingIntent = new Intent(context, UserBoundPhoneActivity.class);
			// Only the result code is checked when this returns; a result of 1 reloads the
			// profile.
			startActivityForResult(bindingIntent, 0);
			break;
		case R.id.user_save:
			saveUserInfo();
			break;
		}
	}

	/**
	 * Reads each form field as displayed, trims it and posts it with the phone and id held in
	 * settings; UserInfoSaveCallback also receives the name, address and email that were sent.
	 */
	public void saveUserInfo() {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String userName = nameEdit.getText().toString().trim();
		int sex = HearingUtils.genderToCode(sexText.getText().toString().trim());
		String address = addressEdit.getText().toString().trim();
		String email = emailEdit.getText().toString().trim();
		// Sent as the raw text of ageText, so it carries whatever format was last written there.
		String birthday = ageText.getText().toString().trim();
		String hearingModel = hearingModelEdit.getText().toString().trim();
		String earModel = earModelEdit.getText().toString().trim();

		params.put("phone", settings.getPhone());
		params.put("id", settings.getUserId());
		params.put("gender", sex);
		params.put("username", userName);
		params.put("address", address);
		params.put("email", email);
		params.put("birthday", birthday);
		params.put("audiphone", hearingModel);
		params.put("auricle", earModel);
		String url = "http://203.0.113.10:8080/tlyht/user/info";
		ApiClient.request(context, params, url, new UserInfoSaveCallback(this,
				userName, address, email));
	}

	/**
	 * kind 1 asks for the hearing-aid brands and any other value for the cochlea brands;
	 * BrandListHandler carries kind back so setProductCatalog stores the result in the matching
	 * field.
	 */
	public void loadBrandList(final int kind) {
		String url = kind == 1 ? "http://203.0.113.10:8080/tlyht/user/getBrand"
				: "http://203.0.113.10:8080/tlyht/user/getBrandAuricle";
		final com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		ApiClient.request(context, params, url, new BrandListHandler(this, kind));
	}

	/**
	 * Replaces the whole catalog for that kind on each call.
	 */
	public void setProductCatalog(String result, int kind) {
		if (kind == 1) {
			hearingProducts = (ProductCatalog) JsonParser.parseBrands(result);
		} else {
			cochleaProducts = (ProductCatalog) JsonParser.parseBrands(result);
		}
	}

	/**
	 * Here kind 0 means hearing aids and anything else cochlea, unlike loadBrandList and
	 * setProductCatalog where 1 is hearing aids. Each of brand, series and model is appended with
	 * a dash when non-empty and different from its fixed placeholder literal, then the last dash
	 * is cut: brand A, series B and an untouched model row give "A-B-", then "A-B". With nothing
	 * chosen the edit box is left unchanged.
	 */
	public void updateModelText(int kind) {
		String modelName = "";
		if (kind == 0) {
			if (!TextUtils.isEmpty(productBrandText.getText())
					&& !productBrandText.getText().equals("\u54c1\u724c")) {
				modelName = productBrandText.getText() + "-";
			}
			if (!TextUtils.isEmpty(productSeriesText.getText())
					&& !productSeriesText.getText().equals("\u7cfb\u5217")) {
				modelName += productSeriesText.getText() + "-";
			}
			if (!TextUtils.isEmpty(productModelText.getText())
					&& !productModelText.getText().equals("\u578b\u53f7")) {
				modelName += productModelText.getText() + "-";
			}
			if (modelName.trim().length() > 0) {
				modelName = modelName.substring(0, modelName.length() - 1);
				hearingModelEdit.setText(modelName);
			}
		} else {
			if (!TextUtils.isEmpty(cochleaBrandText.getText())
					&& !cochleaBrandText.getText().equals("\u54c1\u724c")) {
				modelName = cochleaBrandText.getText() + "-";
			}
			if (!TextUtils.isEmpty(cochleaSeriesText.getText())
					&& !cochleaSeriesText.getText().equals("\u7cfb\u5217")) {
				modelName += cochleaSeriesText.getText() + "-";
			}
			if (!TextUtils.isEmpty(cochleaModelText.getText())
					&& !cochleaModelText.getText().equals("\u578b\u53f7")) {
				modelName += cochleaModelText.getText() + "-";
			}
			if (modelName.trim().length() > 0) {
				modelName = modelName.substring(0, modelName.length() - 1);
				earModelEdit.setText(modelName);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning 1 triggers a fresh profile load; other codes are ignored.
		switch (resultCode) {
		case 1:
			loadUserInfo();
			break;
		default:
			break;
		}
	}
}
