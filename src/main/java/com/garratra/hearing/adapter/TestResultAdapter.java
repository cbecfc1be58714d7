/*
 * Shows hearing test records in mine_test_result_item rows, where each map gives "leftScore",
 * "rightScore" and "createDate". Every bind attaches nine click listeners, each posting to the
 * constructor's handler a message with arg1 set to the row position. The message's what identifies
 * the clicked view: 1 to 6 for rows test_result_f1 to test_result_f6, 7 for the edit button, 8 for
 * the left image and 9 for the detail text. The public editable flag sets the edit button's
 * visibility on each bind.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;
import java.util.Vector;

public class TestResultAdapter extends BaseAdapter {
	/**
	 * Package-private so the listener classes can reach it; it must be non-null before any row,
	 * image or button is clicked.
	 */
	Handler handler;
	private Vector<HashMap<String, Object>> records;
	private Context context;
	public boolean editable = false;

	public TestResultAdapter(Context context,
			Vector<HashMap<String, Object>> records, Handler handler) {
		super();
		this.records = records;
		this.handler = handler;
		this.context = context;
	}

	public void setRecords(Vector<HashMap<String, Object>> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		// A null Vector counts as empty, so no row is requested until records are set.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TestResultHolder holder;
		// The holder caches all twelve views in the tag, so recycled rows skip the lookups but
		// must be fully rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.mine_test_result_item, parent, false);
			holder = new TestResultHolder();
			holder.leftScore = (TextView) convertView
					.findViewById(R.id.result_item_left);
			holder.rightScore = (TextView) convertView
					.findViewById(R.id.result_item_right);
			holder.time = (TextView) convertView
					.findViewById(R.id.result_item_time);
			holder.detail = (TextView) convertView
					.findViewById(R.id.result_item_detail);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.result_image_left);
			holder.editButton = (ImageView) convertView
					.findViewById(R.id.item_edit);

			holder.row1 = (LinearLayout) convertView
					.findViewById(R.id.test_result_f1);
			holder.row2 = (LinearLayout) convertView
					.findViewById(R.id.test_result_f2);
			holder.row3 = (LinearLayout) convertView
					.findViewById(R.id.test_result_f3);
			holder.row4 = (LinearLayout) convertView
					.findViewById(R.id.test_result_f4);
			holder.row5 = (LinearLayout) convertView
					.findViewById(R.id.test_result_f5);
			holder.row6 = (LinearLayout) convertView
					.findViewById(R.id.test_result_f6);

			convertView.setTag(holder);
		} else {
			holder = (TestResultHolder) convertView.getTag();
		}
		// Listeners are rebound on every call, before the data is bound, because a recycled row's
		// old listeners would still carry the position it had before.
		bindListeners(holder, position);

		HashMap<String, Object> map = records.get(position);
		// Score values are concatenated as they are, so a missing key shows "null" after the
		// label.
		holder.leftScore.setText("左耳：" + map.get("leftScore"));
		holder.rightScore.setText("右耳：" + map.get("rightScore"));
		String createDate = (String) map.get("createDate");
		holder.time.setText(AppUtils.formatDateTime(createDate));

		if (editable) {
			holder.editButton.setVisibility(View.VISIBLE);
		} else {
			holder.editButton.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Creates nine new listener objects on each call. Each one captures the position by value, so
	 * a bound row keeps reporting that index until it is bound again.
	 */
	public void bindListeners(TestResultHolder holder, int position) {

		holder.row1.setOnClickListener(new TestResultRow1Listener(
				TestResultAdapter.this, position));
		holder.row2.setOnClickListener(new TestResultRow2Listener(this,
				position));
		holder.row3.setOnClickListener(new TestResultRow3Listener(this,
				position));
		holder.row4.setOnClickListener(new TestResultRow4Listener(this,
				position));
		holder.row5.setOnClickListener(new TestResultRow5Listener(this,
				position));
		holder.row6.setOnClickListener(new TestResultRow6Listener(this,
				position));

		holder.editButton.setOnClickListener(new TestResultEditListener(this,
				position));

		holder.leftImage.setOnClickListener(new TestResultImageListener(this,
				position));

		holder.detail.setOnClickListener(new TestResultDetailListener(this,
				position));

	}

	class TestResultHolder {
		TextView leftScore;
		TextView rightScore;
		TextView time;
		TextView detail;
		ImageView leftImage;
		ImageView editButton;
		LinearLayout row1;
		LinearLayout row2;
		LinearLayout row3;
		LinearLayout row4;
		LinearLayout row5;
		LinearLayout row6;
	}

}
