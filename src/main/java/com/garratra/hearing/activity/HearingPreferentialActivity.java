/*
 * Lists promotional adverts from the server and opens the details page of a tapped advert in
 * WebViewActivity. initListView creates the adverts list, shares it with PreferentialAdapter and
 * requests page 1. HearingPreferentialCallback delivers the reply to onAdvertsLoaded, which
 * appends rows to that list. HearingPreferentialItemClickListener calls openAdvert with the tapped
 * position, which indexes the same list.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.PreferentialAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.model.ProductInfo;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class HearingPreferentialActivity extends HearingBaseActivity {

    /**
     * Shared with advertAdapter, so a list position is also an index into this list for
     * openAdvert.
     */
    private List<ProductInfo> adverts;
    private ListView advertList;
    private PreferentialAdapter advertAdapter;
    private int page = 1;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContent();
        initListView();
    }

    private void initContent() {
        context = this;
        View rootView = LayoutInflater.from(context).inflate(R.layout.common_list_view_full, null);
        setContentView(rootView);
        initData(rootView);

        String[] menuItems = getResources().getStringArray(R.array.hearingAid_array);
        setTitleText(menuItems[2]);

        confirmExit = false;
    }

    private void initListView() {
        adverts = new ArrayList<ProductInfo>();

        advertList = (ListView) findViewById(R.id.listView);
        advertAdapter = new PreferentialAdapter(context, adverts);
        advertList.setAdapter(advertAdapter);
        // The default divider is removed, and a blank gap of common_padding_small height separates
        // the rows.
        advertList.setDivider(null);
        advertList.setDividerHeight((int) getResources().getDimension(R.dimen.common_padding_small));
        advertList.setOnItemClickListener(new HearingPreferentialItemClickListener(this));

        loadAdverts(page);
    }

    public void loadAdverts(int page) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("rows", 10);

        String url = "http://203.0.113.10:8080/tlyht/user/pageAdvertisingMessage";
        ApiClient.post(context, params, url, new HearingPreferentialCallback(this));
    }

    /**
     * Rows are only appended, never cleared here, so every call adds to the list. id goes into
     * name, content into brand, title into code and imgUrl into description. With no rows the
     * adapter is not notified and the list stays unchanged.
     */
    public void onAdvertsLoaded(ServerResponse serverResponse) {
        Vector<HashMap<String, Object>> rows = serverResponse.getRows();

        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                HashMap<String, Object> item = rows.get(i);
                AppUtils.log("content==" + item.get("content"));

                ProductInfo advert = new ProductInfo();
                advert.setName((String) item.get("id"));
                advert.setBrand((String) item.get("content"));
                advert.setCode((String) item.get("title"));
                advert.setAddress((String) item.get("address"));
                advert.setPhone((String) item.get("phone"));
                advert.setDescription((String) item.get("imgUrl"));

                adverts.add(advert);
            }

            advertAdapter.setItems(adverts);
            advertAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The advert id, kept in the name field, is added as the id query parameter. The page title
     * passed to WebViewActivity is fixed.
     */
    public void openAdvert(int position) {
        String advertId = adverts.get(position).getName();
        adverts.get(position).getCode();

        String detailsUrl = "http://203.0.113.10:8080/tlyht/user/detailsAdvertisingMessage?id=" + advertId;
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", detailsUrl);
        bundle.putString("title", "优惠详情");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
