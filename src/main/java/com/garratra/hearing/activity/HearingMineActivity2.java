/*
 * Screen listing the user's saved hearing shops, with an edit mode for deleting them. onCreate
 * sets up the view and top bar, then builds the list and requests page 1, and
 * HearingMineLoadCallback feeds the returned rows back through fillShops. Row buttons post
 * messages to HearingMineHandler2, which routes a delete to deleteShop. HearingMineDeleteCallback2
 * then removes the entry and calls refreshCount. hearingShops is the one list shared by this
 * activity, the adapter and these callbacks.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class HearingMineActivity2 extends HearingBaseActivity {
    private TextView selectedNumText;
    private ListView listView;
    /**
     * Toggled by the right top-bar button; it picks the button label and whether the adapter shows
     * delete controls.
     */
    private boolean editing = false;

    private HearingAidAdapter adapter;
    private Handler handler = new HearingMineHandler2(this);
    private int page = 1;
    Context context;
    List<ProductInfo> hearingShops;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupList();
    }

    private void initViews() {
        context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.hearingaid_mine, null);
        setContentView(view);
        // Must run after setContentView and before setTitleText and setRightAction, which use the
        // bar views it finds.
        initData(view);
        setTitleText(getResources().getStringArray(R.array.hearingAid_array)[0]);
        setRightAction(getString(R.string.mine_edit), -1);
        // A single back press leaves this screen.
        confirmExit = false;
    }

    private void setupList() {
        selectedNumText = (TextView) findViewById(R.id.hearing_mine_num);

        listView = (ListView) findViewById(R.id.listView);

        hearingShops = new ArrayList<ProductInfo>();

        // The handler is given to the adapter so that row buttons can post delete, map and detail
        // messages.
        adapter = new HearingAidAdapter(context, hearingShops, handler);
        adapter.setEditMode(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HearingMineItemClickListener2(this));

        loadPage(page);
    }

    public void loadPage(int currentPage) {
        RequestParams params = new RequestParams();
        // The page number and a fixed page size of 10 are sent as form fields.
        params.put("page", currentPage);
        params.put("rows", 10);

        ApiClient.post(context, params, "http://203.0.113.10:8080/hearing/user/getMyHearingShop", new HearingMineLoadCallback(this));
    }

    /**
     * Rows are appended, never replacing earlier ones. Shop fields go into ProductInfo slots: id
     * into name, name into code, address into image, phone into model, and longitude and latitude
     * into price and discount. deleteShop reads the id back through getName. Longitude and
     * latitude must be numeric strings or parseDouble throws. refreshCount runs even for null or
     * empty input, so the count still shows.
     */
    public void fillShops(Vector<HashMap<String, Object>> shops) {
        if (shops != null) {
            if (shops.size() > 0) {
                for (int i = 0; i < shops.size(); i++) {
                    HashMap<String, Object> row = shops.get(i);
                    ProductInfo info = new ProductInfo();
                    info.setName((String) row.get("id"));
                    info.setCode((String) row.get("name"));
                    info.setImage((String) row.get("address"));
                    info.setModel((String) row.get("phone"));
                    info.setPrice(Double.parseDouble((String) row.get("longitude")));
                    info.setDiscount(Double.parseDouble((String) row.get("latitude")));
                    hearingShops.add(info);
                }
            }
        }
        refreshCount();
    }

    /**
     * Formats the current size into hearing_selected_num, for example 3 entries give that string
     * with 3, then hands the list to the adapter and redraws it.
     */
    public void refreshCount() {
        if (hearingShops != null) {
            int num = hearingShops.size();
            if (num > 0) {
                selectedNumText.setText(String.format(getString(R.string.hearing_selected_num), num));
            } else {
                selectedNumText.setText(String.format(getString(R.string.hearing_selected_num), num));
            }
            adapter.setItems(hearingShops);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除我的助听器店
     */
    public void deleteShop(int pos) {
        // Sends the shop id held in the name slot. The local entry is removed only when the
        // callback reports success, so pos must still point at the same shop then.
        RequestParams params = new RequestParams();
        params.put("hearingShopID", hearingShops.get(pos).getName());
        ApiClient.post(context, params, "http://203.0.113.10:8080/hearing/user/deleteMyHearingShop", new HearingMineDeleteCallback2(this, pos));
    }

    @Override
    public void onClick(View v) {
        // super handles the left bar button and the dialog buttons before this method looks at the
        // edit toggle.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.topBar_right_layout:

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

            default:
                break;
        }
    }
}
