/*
 * Lists the user's saved hearing-aid shops and lets them be deleted. initList creates the list and
 * adapter and requests the first page of ten. onShopsLoaded turns each returned row into a
 * ProductInfo, appends it to shopList, and hands the list back to the adapter through updateCount.
 * The top-bar action toggles delete buttons in the adapter, and deleteShop sends the chosen row's
 * id with a callback that carries its index.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.HearingAidAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.model.ProductInfo;
import com.garratra.hearing.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class HearingMineActivity extends HearingBaseActivity {
	
	Context context;
	private ListView listView;
	private HearingAidAdapter adapter;
	private TextView countText;
	List<ProductInfo> shopList;
	private int currentPage = 1;
	private boolean editing = false;
	/**
	 * Handed to the adapter so rows can report actions such as delete back to this activity.
	 */
	private Handler handler = new HearingMineHandler(this);

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initList();
	}

    private void initView() {
    	context = this;

    	View view = LayoutInflater.from(context).inflate(R.layout.hearingaid_mine, null);
        setContentView(view);
        initData(view);
        
        String[] titles = getResources().getStringArray(R.array.hearingAid_array);
        setTitleText(titles[0]);
        setRightAction(getString(R.string.mine_edit), -1);
        confirmExit = false;
    }
    
    private void initList() {
    	countText = (TextView) findViewById(R.id.hearing_mine_num);
    	listView = (ListView) findViewById(R.id.listView);
    	// The same list is held by the adapter and appended to by onShopsLoaded.
    	shopList = new ArrayList<ProductInfo>();
		adapter = new HearingAidAdapter(context, shopList, handler);
		adapter.setEditMode(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HearingMineItemClickListener(this));
    	loadShops(currentPage);
    }
    
    public void loadShops(int pageIndex) {
    	RequestParams params = new RequestParams();
		params.put("page", pageIndex);
		params.put("rows", 10);
		ApiClient.post(context, params, "http://203.0.113.10:8080/tlyht/user/getMyHearingShop", new HearingMineCallback(this));
    }
    
    /**
     * A null or empty vector adds nothing, but updateCount still runs, so the count shows 0.
     */
    public void onShopsLoaded(Vector<HashMap<String, Object>> vector) {
    	if (vector != null && vector.size() > 0) {
    		for (int i = 0; i < vector.size(); i++) {
    			HashMap<String, Object> table = vector.get(i);
    			ProductInfo model = new ProductInfo();
    			// Fields are filled from differently named keys: name gets id, code gets name,
    			// image gets address, model gets phone, price gets longitude, discount gets
    			// latitude and description gets the image path. deleteShop relies on name holding
    			// the id.
    			model.setName((String) table.get("id"));
    			model.setCode((String) table.get("name"));
    			model.setImage((String) table.get("address"));
    			model.setModel((String) table.get("phone"));
    			try {
    				// Both parses share one try block. If longitude fails, latitude is never
    				// parsed and both keep their defaults; if only latitude fails, the price is
    				// already set.
    				model.setPrice(Double.parseDouble((String) table.get("longitude")));
    				model.setDiscount(Double.parseDouble((String) table.get("latitude")));
    			} catch (NumberFormatException | NullPointerException e) {
    				// 没有经纬度的店仍列出, 坐标留 0
    			}
    			
    			// Takes the breviaryPath field out of the row's images value.
    			String imageGuid = JsonParser.extractField((String) table.get("images"), "breviaryPath");
    			model.setDescription(imageGuid);
    			
    			// Rows are appended to whatever shopList already holds.
    			shopList.add(model);
			}
    	}
    	updateCount();
    }

    public void updateCount() {
    	if (shopList != null) {
    		int count = shopList.size();
    		if (count > 0) {
    			String formatter = getString(R.string.hearing_selected_num);
    			// The format string is filled with the list size; for example, 3 shops insert 3.
    			countText.setText(String.format(formatter, count));
    		} else {
    			// no data display
    			String formatter = getString(R.string.hearing_selected_num);
    			countText.setText(String.format(formatter, count));
    		}
    		// The list is always handed to the adapter, so an empty list also refreshes the rows.
    		adapter.setItems(shopList);
			adapter.notifyDataSetChanged();
    	}
    }
    
    public void deleteShop(int index) {
    	// The shop id is read from the name field, where onShopsLoaded stored it.
    	String shopId = shopList.get(index).getName();
    	Map<String, String> params = new HashMap<String, String>();
		params.put("id", shopId);
		params.put("url", "http://203.0.113.10:8080/tlyht/user/deleteMyHearingShop");
		params.put("key", "hearingShopID");
		// ApiClient.delete receives the endpoint and the parameter name "hearingShopID" inside the
		// map.
		ApiClient.delete(context, params, new HearingMineDeleteCallback(this, index));
    }
    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.topBar_right_layout:
			// Flips between edit and finish, swapping the label, and shows or hides the adapter's
			// delete buttons to match.
			if (editing) {
				editing = false;
				setRightAction(getString(R.string.mine_edit), -1);
			} else {
				editing = true;
				setRightAction(getString(R.string.mine_finish), -1);
			}
			adapter.setShowDelete(editing);
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
