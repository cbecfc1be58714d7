/*
 * Lists hearing test records fetched from the server, either for the current user or for another
 * person passed in through the intent. The user can toggle an edit mode, delete a record, or open
 * a record's rank or report screen. onCreate inflates the full-screen list layout, initViews sets
 * the title and a ListenTest with age and gender, and setupListView binds the adapter before
 * requestRecords posts the query. The records vector is null until onRecordsLoaded assigns it.
 * deleteRecord, openRank and openReport index it by list position, so those positions must match
 * the adapter's rows.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.TestResultNewAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.testing.ListenTest;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MineTestRecordActivity extends HearingBaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 1;
    Context context;
    Vector<HashMap<String, Object>> records;
    String userId;
    
    ListenTest listenTest;
    
    private LinearLayout listParent;
    private ListView listView;
    TestResultNewAdapter adapter;
    private boolean editing = false;
    private String userName = null;
    

    /**
     * The left, right and label arrays are parallel: index i names the same frequency in each,
     * seven entries from 125 Hz to 8000 Hz.
     */
    String[] leftKeys = { "left125hz", "left250hz",
            "left500hz", "left1000hz", "left2000hz",
            "left4000hz", "left8000hz" };

    String[] rightKeys = { "right125hz", "right250hz",
            "right500hz", "right1000hz", "right2000hz",
            "right4000hz", "right8000hz" };

    String[] frequencyLabels = { "125", "250", "500", "1000", "2000", "4000", "8000" };

    
    /**
     * Passed to the adapter in setupListView; RecordHandler is built with this activity.
     */
    private Handler handler = new RecordHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.common_list_view_full, null);
        setContentView(contentView);
        initViews(contentView);
    }


    private void initViews(View container) {
        context = this;
        initData(container);

        userName = getIntent().getStringExtra("user_name");
        
        listenTest = new ListenTest();
        // A user_name extra means the records belong to another person, so the title uses that
        // name and age and gender come from the intent, defaulting to 0; otherwise both come from
        // AppSettings.
        if (userName != null){
        	setTitleText(userName + getString(R.string.other_test_record));
        	listenTest.setAge(getIntent().getIntExtra("age", 0));
        	listenTest.setGender(getIntent().getIntExtra("gender", 0));
        } else {
        	setTitleText(getString(R.string.mine_test_record));
        	listenTest.setAge(AppSettings.getAge());
        	listenTest.setGender(Integer.valueOf(AppSettings.getGender()));
        }        
        setRightAction("编辑", -1);

        setupListView(container);
    }
    

    private void setupListView(View container) {
        listParent = (LinearLayout) container.findViewById(R.id.listView_parent);
        listView = (ListView) container.findViewById(R.id.listView);
        // Color.alpha(0) is 0, so the selector is a fully transparent drawable and pressed rows
        // get no highlight.
        listView.setSelector(new ColorDrawable(Color.alpha(0)));
        // records is still null here; rows reach the adapter later through setRecords in
        // onRecordsLoaded.
        adapter = new TestResultNewAdapter(context, records, handler);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecordItemClickListener(this));
        // Without an id extra, requestRecords leaves personID out of the query.
        userId = getIntent().getStringExtra("id");
        AppUtils.logDebug("userID===" + userId);
        requestRecords(userId);

    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.topBar_right_layout:
            // Each press flips editing and relabels the top-bar action; the adapter reads editable
            // only when it redraws, so notifyDataSetChanged is needed for the rows to change.
            if (editing){
            	editing = false;
            	setRightAction(getString(R.string.mine_edit), -1);
            } else {
            	editing = true;
            	setRightAction(getString(R.string.mine_finish), -1);
            }            
            adapter.editable = editing;
            adapter.notifyDataSetChanged();
            break;

        default:
            break;
        }
    }

    public void requestRecords(String userId) {
        
        RequestParams params = new RequestParams();
        if (userId != null) {
            params.put("personID", userId );
        }
        // base is always sent as 0, and personID is added only when userId is non-null.
        params.put("base","0");
        ApiClient.postWithParams(context, params, "http://203.0.113.10:8080/tlyht/user/acquireListenTest",
                new RecordResponseCallback(this));
    }

    public void deleteRecord(int position) {
        // position must index an existing row; the removal callback receives the same position.
        String recordId = (String) records.get(position).get("id");
        
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("id", recordId);
        params.put("url", "http://203.0.113.10:8080/tlyht/user/deleteListenTest");
        
        ApiClient.postWithMap(context, params, new RecordRemoveCallback(this, position));
        
    }
    
    public void onRecordsLoaded(ServerResponse response) {
        records = response.getRows();
        // Only a non-empty row set is handed to the adapter; on null or empty rows a toast is
        // shown and the adapter keeps what it had.
        if (records != null && records.size() > 0) {
            adapter.setRecords(records);
            adapter.notifyDataSetChanged();
        } else {
            AppUtils.showToast(context, "暂无测试记录");
        }
    }


    public void shareApp() {
        AppUtils.showToast(context, "share");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
        intent.putExtra(Intent.EXTRA_TEXT, "我正在使用听力宝，你也加入吧！！");
        // The chooser is titled with this activity's title and offers any app that accepts plain
        // text.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getTitle()));
    }

    public void openRank(int position) {
    	String recordId = null;
    	// recordId stays null when records is null or position is past its end, and is then sent
    	// as a null listenTestID.
    	if (records != null && position < records.size()){
    		recordId = (String) records.get(position).get("id");
    	}
        Intent intent = new Intent(context, MineRecordRankActivity.class);
        intent.putExtra("listenTestID", recordId);
        // The scores are the row's leftScore and rightScore values, passed on as strings.
        intent.putExtra("left", (String) records.get(position).get("leftScore"));
        intent.putExtra("right", (String) records.get(position).get("rightScore"));
        startActivity(intent);
    }

    public void openReport(int position) {
        Intent intent = new Intent(context, MineConsultReportActivity.class);
        intent.putExtra("id", (String)records.get(position).get("id"));
        startActivity(intent);
    }
}
