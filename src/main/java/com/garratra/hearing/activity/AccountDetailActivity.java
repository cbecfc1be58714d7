/*
 * Shows one of three accounts, picked by the "state" intent extra, with a balance read from
 * AppSettings and a paged list of deal records fetched from the server. States 0 and 1 are amounts
 * in 元, and state 2 is a count in 个. initState must run before the recharge button and the adapter
 * are set up, because both depend on state and unit. loadRecords posts one page for accountId, and
 * AccountDetailCallback passes the parsed page back through appendRecords, which grows the records
 * vector shared with the adapter. AccountDetailScrollListener requests further pages using the
 * hasMore, loading and page fields.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.DealRecordAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;
import java.util.Vector;

public class AccountDetailActivity extends HearingBaseActivity implements View.OnClickListener {
    ListView listView;

    private TextView surplusText;

    private Button rechargeButton;

    /**
     * Turned off once a page comes back empty or shorter than rows; nothing in this class turns it
     * back on.
     */
    boolean hasMore = true;

    /**
     * 正在加载一页时为 true，直到请求结束
     */
    boolean loading;

    /**
     * 1-based page sent to the server. Page 1 replaces the list instead of appending to it, and
     * this class never advances the value itself.
     */
    int page = 1;

    /**
     * Page size, also used as the end test in appendRecords: with rows 10, a reply of 7 records
     * means there are no further pages.
     */
    private int rows = 10;

    /**
     * 0, 1 or 2 from the intent; any other value leaves accountId and unit null and the balance
     * text untouched.
     */
    private int state;

    /**
     * 账户标识符
     */
    private String accountId;

    /**
     * 账户货币单位
     */
    private String unit;

    /**
     * The adapter holds this same vector and is handed it again after every append.
     */
    private Vector<HashMap<String, Object>> records;

    private DealRecordAdapter adapter;

    private Context context;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initViews();
    }

    private void initViews() {
        context = this;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.my_account, null);
        setContentView(view);
        initData(view);

        // The title is always the first entry of that array, whatever the state.
        setTitleText(getResources().getStringArray(R.array.My_Professional)[0]);
        confirmExit = false;

        initState();

        rechargeButton = (Button) findViewById(R.id.my_account_recharge);
        rechargeButton.setOnClickListener(this);
        // Only the state-0 account offers recharge.
        if (state != 0) {
            rechargeButton.setVisibility(View.GONE);
        }
        surplusText = (TextView) findViewById(R.id.my_account_surplus);

        listView = (ListView) findViewById(R.id.listView);
        records = new Vector<HashMap<String, Object>>();
        adapter = new DealRecordAdapter(context, records, unit);
        listView.setAdapter(adapter);
        // The first page is requested before the scroll listener is attached, so the initial load
        // does not wait for a scroll.
        loadRecords();

        // 滑动监听
        listView.setOnScrollListener(new AccountDetailScrollListener(this));

    }

    @Override
    protected void onResume() {

        super.onResume();
        // The balance is re-read on every resume, so coming back from another screen shows the
        // value currently stored.
        switch (state) {
            case 0:
                surplusText.setText("￥" + AppUtils.formatMoney(AppSettings.getCashBalance()));
                break;
            case 1:
                surplusText.setText("￥" + AppUtils.formatMoney(AppSettings.getSecondBalance()));
                break;
            case 2:
                surplusText.setText(AppUtils.formatCount(AppSettings.getPointCount()) + "个");
                break;
        }
    }

    private void initState() {
        // A missing extra defaults to 0.
        state = this.getIntent().getIntExtra("state", 0);
        switch (state) {
            case 0:
                accountId = AppSettings.getCashAccountId();
                unit = "元";
                break;
            case 1:
                accountId = AppSettings.getSecondAccountId();
                unit = "元";
                break;
            case 2:
                accountId = AppSettings.getPointAccountId();
                unit = "个";
                break;
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.my_account_recharge:
                startActivity(new Intent(context, MyAccountRechargeActivity.class));
                break;
        }

    }

    public void loadRecords() {
        loading = true;
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("rows", rows);
        params.put("accountID", accountId);

        ApiClient.post(context, params, "http://203.0.113.10:8080/tlyht/user/queryDealRecord", new AccountDetailCallback(this));
    }

    public void appendRecords(Vector<HashMap<String, Object>> result) {
        // 添加数据到列表里
        if (result != null && result.size() > 0) {
            // Clearing on page 1 stops a reload from duplicating rows; later pages only append.
            if (page == 1) {
                records.clear();
            }
            records.addAll(result);
            // A short page means the server has nothing beyond it, so paging stops.
            if (result.size() < rows) {
                hasMore = false;
            }
            adapter.setRecords(records);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty reply also ends paging and shows the "no more data" toast.
            hasMore = false;
            AppUtils.showToast(context, getString(R.string.data_more_no));
        }
    }

}
