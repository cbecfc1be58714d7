/*
 * Lists the user's evaluation records fetched from the server and toggles an edit mode on the list
 * adapter. The adapter gets this screen's handler, and items are removed through onItemDeleted.
 * Results are delivered to onRecordsReceived.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.EvaluateAdapter;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;
import java.util.Vector;

public class FunTreatmentRecordActivity extends HearingBaseActivity implements View.OnClickListener {
	Context context;
	private ListView recordListView;
	/**
	 * After a load, this field holds the response rows that were also handed to setItems, and
	 * onItemDeleted removes from that vector.
	 */
	private Vector<HashMap<String, Object>> records;
	private EvaluateAdapter recordAdapter;
	private boolean editing = false;
	private Handler handler = new FunTreatmentRecordHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.common_list_view_full, null);
		setContentView(view);
		setupViews(view);
	}

	private void setupViews(View view) {
		context = this;
		initData(view);
		setTitleText("我的评测记录");
		setRightAction(getString(R.string.mine_edit), -1);
		bindViews(view);
	}

	private void bindViews(View view) {
		recordListView = (ListView) view.findViewById(R.id.listView);
		recordListView.setDivider(null);
		records = new Vector<>();
		recordAdapter = new EvaluateAdapter(context, records, handler);
		recordListView.setAdapter(recordAdapter);
		recordListView.setOnItemClickListener(new FunTreatmentRecordItemClickListener(this));
		loadRecords();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.topBar_right_layout:
			// The top-bar button flips between edit and finish labels and pushes the flag to the
			// adapter, which redraws.
			if (editing) {
				editing = false;
				setRightAction(getString(R.string.mine_edit), -1);
			} else {
				editing = true;
				setRightAction(getString(R.string.mine_finish), -1);
			}
			recordAdapter.editable = editing;
			recordAdapter.notifyDataSetChanged();
			break;
		}
	}

	public void onRecordsLoaded(Vector<HashMap<String, Object>> items) {

	}

	/**
	 * Vector.remove throws ArrayIndexOutOfBoundsException for an index outside the current
	 * records.
	 */
	public void onItemDeleted(int index) {
		records.remove(index);
		recordAdapter.notifyDataSetChanged();
	}

	public void loadRecords() {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("id", "003");
		ApiClient.post(context, params, "http://203.0.113.10:8080/tlyht/user/user2Paper", new FunTreatmentRecordCallback(this));
	}

	public void onRecordsReceived(ServerResponse response) {
		records = response.getRows();
		// Null or empty rows only show a toast, and the adapter keeps what it had.
		if (records != null && records.size() > 0) {
			recordAdapter.setItems(records);
			recordAdapter.notifyDataSetChanged();
		} else
			AppUtils.showToast(context, getString(R.string.data_null));
	}
}
