/*
 * Shows a list of shops passed in by the launching screen as a serialized server response under
 * the "list" extra, with a count line above it. onCreate inflates the layout, then initList wires
 * the adapter to the shared shops list, turns each response row into a ProductInfo and calls
 * refreshCount to update the count text and redraw. Nothing is fetched here; the list holds only
 * what arrived with the intent.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.HearingAidAdapter;
import com.garratra.hearing.model.ProductInfo;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class HearingSearchActivity extends HearingBaseActivity {

	private ListView listView;
	private HearingAidAdapter adapter;
	
	/**
	 * Backing list shared by reference with the adapter; refreshCount hands it back to the adapter
	 * after rows are added.
	 */
	List<ProductInfo> shops;

	private TextView countView;

	Context context;
	private int page = 1;
	private boolean loading = false;


	/**
	 * Built at field initialization because initList passes it to the adapter.
	 */
	private Handler handler = new HearingSearchHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run first: initList looks views up with findViewById, which needs the
		// content view set there.
		initView();
		initList();
	}

	private void initView() {
		
		context = this;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.hearingaid_mine, null);
		setContentView(rootView);

		initData(rootView);

		setTitleText("搜索结果");
		confirmExit = false;
	}

	private void initList() {

		countView = (TextView) findViewById(R.id.hearing_mine_num);
		listView = (ListView) findViewById(R.id.listView);

		shops = new ArrayList<ProductInfo>();
		adapter = new HearingAidAdapter(context, shops, handler);
		// Search results are shown read-only, so edit mode is off.
		adapter.setEditMode(false);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HearingSearchItemClickListener(this));
		
		// 处理搜索结果
		ServerResponse response = (ServerResponse) getIntent().getSerializableExtra("list");
		
		// Without the extra the list stays empty and refreshCount is not called, so the count text
		// keeps whatever the layout set.
		if(response != null){
			Vector<HashMap<String, Object>> resultsVector = response.getRows();
			
			for (int i = 0; i < resultsVector.size(); i++) {
				HashMap<String, Object> result = resultsVector.get(i);

				ProductInfo shop = new ProductInfo();

				// Row keys land in differently named slots: id goes to name, name to code, address
				// to image and phone to model, the same mapping HearingWriteActivity.parseShopList
				// uses.
				shop.setName((String) result.get("id"));
				shop.setCode((String) result.get("name"));
				shop.setImage((String) result.get("address"));
				shop.setModel((String) result.get("phone"));
				// A missing or non-numeric longitude or latitude leaves the shop listed without them.
				try {
					shop.setPrice(Double.parseDouble((String) result
							.get("longitude")));
					shop.setDiscount(Double.parseDouble((String) result
							.get("latitude")));
				} catch (NumberFormatException | NullPointerException e) {
					// kept without a position
				}
				
				// The images value is JSON text; only its breviaryPath field is kept, in the
				// description slot.
				shop.setDescription(JsonParser.extractField((String)result.get("images"), "breviaryPath"));			

				shops.add(shop);
			}
			
			refreshCount();
		}
	}

	
	/**
	 * Formats the current size into the hearing_search_num string, so 3 shops fill its placeholder
	 * with 3, then re-hands the list to the adapter and redraws; does nothing while shops is null.
	 */
	public void refreshCount() {

		if (shops != null) {
			int total = shops.size();
			if (total > 0) {
				countView.setText(String.format(
						getString(R.string.hearing_search_num), total));
			} else {
				countView.setText(String.format(
						getString(R.string.hearing_search_num), total));
			}

			adapter.setItems(shops);
			adapter.notifyDataSetChanged();
		}

	}

}
