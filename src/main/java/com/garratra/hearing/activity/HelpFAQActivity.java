/*
 * Lists common questions fetched from the server ten at a time and opens a chosen one as a web
 * page. initList sets up the adapter over items and requests page 1 through loadPage, whose
 * callback is given this activity; handleResponse appends returned rows to items and redraws.
 * Stopping at the bottom of the list requests the next page, and openFaq starts WebViewActivity
 * for a tapped row.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.FaqAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.model.ProductInfo;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class HelpFAQActivity extends HearingBaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	private ListView listView;

	private FaqAdapter adapter;
	private List<ProductInfo> items;

	Context context;

	/**
	 * Last requested page; starts at 1 and only increases, in onScrollStateChanged.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initContent();
		initList();
	}

	private void initContent() {
		context = this;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.help_faq, null);
		setContentView(rootView);

		initData(rootView);

		setTitleText(getResources().getStringArray(R.array.Help_array)[0]);
		confirmExit = false;
	}

	private void initList() {
		listView = (ListView) findViewById(R.id.listView);
		// setDivider(null) resets the divider height to 0, so the spacing must be set after it;
		// rows end up separated by a blank gap of common_padding_small.
		listView.setDivider(null);
		listView.setDividerHeight((int) getResources().getDimension(
				R.dimen.common_padding_small));

		items = new ArrayList<ProductInfo>();
		adapter = new FaqAdapter(context, items);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HelpFAQItemClickListener(this));
		listView.setOnScrollListener(this);

		loadPage(page);

	}

	/**
	 * The parameter shadows the page field; each request asks for 10 rows of the given page.
	 */
	public void loadPage(int page) {

		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("rows", 10);

		ApiClient.post(context, params,
				"http://203.0.113.10:8080/tlyht/user/commonQuestion/page",
				new HelpFAQCallback(this));
	}

	public void handleResponse(ServerResponse response) {

		// Rows are appended, never replaced, so items grows page by page; a null or empty row set
		// leaves the list untouched.
		Vector<HashMap<String, Object>> results = response.getRows();

		if (results != null) {

			if (results.size() > 0) {

				for (int i = 0; i < results.size(); i++) {

					HashMap<String, Object> result = results.get(i);

					ProductInfo faq = new ProductInfo();

					// The id is kept in the name slot and the title in the code slot; openFaq
					// reads them back from there.
					faq.setName((String) result.get("id"));
					String contents = (String) result.get("contents");
					// contents is JSON text; only its content field is kept, stored as brand.
					String content = JsonParser.extractField(contents, "content");
					
					AppUtils.log("contents=="+contents);
					faq.setBrand(content);
					
					
					faq.setCode((String) result.get("title"));
					faq.setDescription(JsonParser.extractField((String)result.get("images"), "breviaryPath"));

					items.add(faq);
				}
				
				AppUtils.log("lists=="+items.size());

				// items is the list the adapter was built with, so this re-hands the same list and
				// triggers a redraw.
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}

		}

	}

	public void openFaq(int position) {
		// position must be a valid index into items, matching the tapped adapter row.
		String id = items.get(position).getName();
		String title = items.get(position).getCode();

		// The row id goes in as the id query parameter, and the title is passed as an extra next
		// to the url.
		String url = "http://203.0.113.10:8080/tlyht/user/commonQuestion_html?id=" + id;

		Intent intent = new Intent(this, WebViewActivity.class);
		Bundle b = new Bundle();
		b.putString("url", url);
		b.putString("title", title);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// On an empty list both sides are -1, so this also fires. Each
		// idle stop at the bottom advances page by one.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {

			page++;

			loadPage(page);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
