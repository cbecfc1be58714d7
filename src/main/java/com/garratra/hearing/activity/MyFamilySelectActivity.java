/*
 * Lists the family members fetched from the server as a single-choice list and, once one is
 * picked, records that member as the test subject and opens ListeningTestFamilyFragment. onCreate
 * calls initLayout, which builds the list first: an empty familyMembers list, the adapter and a
 * footer start button. Only then does it call loadFamilyMembers, whose FamilySelectCallback hands
 * the response to showFamilyMembers to fill that same list. The start button reads the adapter's
 * selected position, where -1 means nothing has been chosen yet.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.ProfileSelectAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.fragment.ListeningTestFamilyFragment;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.util.AppUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 选择听力家庭测试
 *
 */
public class MyFamilySelectActivity extends HearingBaseActivity implements View.OnClickListener {
	Context context;
	ProfileSelectAdapter adapter;
	private List<UserSession> familyMembers;
	private ListView listView;
	Button addButton;
	private View footerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
	}

	private void initLayout() {
		context = this;
		View layoutView = LayoutInflater.from(context).inflate(R.layout.my_family_info, null);
		setContentView(layoutView);
		initData(layoutView);
		setTitleText(getString(R.string.listening_family_select));
		confirmExit = false;
		// Must run before loadFamilyMembers, because showFamilyMembers appends to familyMembers
		// and refreshes the adapter that are both created here.
		initListView(layoutView);

		loadFamilyMembers();
	}

	/**
	 * 初始化ListView
	 */
	private void initListView(View layout) {
		listView = (ListView) layout.findViewById(R.id.listView);
		// Color.alpha(0) evaluates to 0, so the selector is a fully transparent drawable and
		// tapping a row draws no highlight.
		listView.setSelector(new ColorDrawable(Color.alpha(0)));
		familyMembers = new ArrayList<UserSession>();
		footerView = LayoutInflater.from(context).inflate(R.layout.footer_button_view, null);
		// Passing false for isSelectable keeps the footer from acting as a list row; it is added
		// before setAdapter, which older Android releases require.
		listView.addFooterView(footerView, null, false);
		addButton = (Button) footerView.findViewById(R.id.my_family_add);
		addButton.setText(getString(R.string.listening_start));
		addButton.setOnClickListener(this);
		adapter = new ProfileSelectAdapter(context, familyMembers);
		// Starts with no row selected, which is the -1 case that onClick checks.
		adapter.toggleSelection(-1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FamilySelectItemClickListener(MyFamilySelectActivity.this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.my_family_add:
				int selectedPosition = adapter.getSelectedPosition();
				// With no member picked, only a hint toast is shown and no test starts.
				if (selectedPosition == -1) {
					String msg = getString(R.string.listening_family_select_hint);
					AppUtils.showToast(context, msg);
				} else {
					// Stores the test mode, the test type and the chosen member's id, which is
					// held in the token field, in settings before the test screen is started.
					settings.setTestMode(1);
					settings.setTestType(4);
					AppUtils.log("id11111==" + familyMembers.get(selectedPosition).getToken());
					settings.setTestUserId(familyMembers.get(selectedPosition).getToken());
					Intent intent = new Intent(context, ListeningTestFamilyFragment.class);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 拉取家庭成员
	 */
	public void loadFamilyMembers() {
		RequestParams param = new RequestParams();
		// Sends an empty parameter set; the callback is given this activity so it can pass the
		// result back to showFamilyMembers.
		ApiClient.request(context, param, "http://203.0.113.10:8080/tlyht/user/person/findAll",
				new FamilySelectCallback(MyFamilySelectActivity.this));
	}

	/**
	 * 显示家庭成员
	 */
	public void showFamilyMembers(ServerResponse response) {
		// Each row map becomes one UserSession, reusing fields: region holds the relationship and
		// email holds the address.
		Vector<HashMap<String, Object>> rows = response.getRows();
		if (rows != null && rows.size() > 0) {
			for (int i = 0; i < rows.size(); i++) {
				UserSession userObj = new UserSession();
				userObj.setToken((String) rows.get(i).get("id"));//token字段存放id
				userObj.setNickname((String) rows.get(i).get("name"));
				userObj.setRegion((String) rows.get(i).get("relationship"));
				String sex = (String) rows.get(i).get("sex");
				// "男" or "0" gives level 0 and "女" or "1" gives level 1; any other value falls
				// back to 0. For example, "1" gives level 1.
				if (sex.equals("男") || sex.equals("0"))
					userObj.setLevel(0);
				else if (sex.equals("女") || sex.equals("1"))
					userObj.setLevel(1);
				else
					userObj.setLevel(0);

				userObj.setAvatar((String) rows.get(i).get("birthday"));//用avatar来表示生日
				userObj.setMobile((String) rows.get(i).get("phone"));
				userObj.setEmail((String) rows.get(i).get("address"));

				// Rows are appended without clearing the list first, so running a second load adds
				// the same members again.
				familyMembers.add(userObj);
				AppUtils.log("id==" + (String) rows.get(i).get("id"));
			}
			// A null or empty row set leaves the list and the adapter untouched.
			adapter.setItems(familyMembers);
			adapter.notifyDataSetChanged();
		}
	}
}
