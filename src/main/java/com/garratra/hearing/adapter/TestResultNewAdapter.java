/*
 * Shows numbered hearing test records in mine_test_result_item_new rows. Each map must hold
 * numeric strings under "score", "leftScore" and "rightScore", plus "grade", "createDate" and a
 * "diagnose" string. getView parses the scores, picks the report text and color from diagnose, and
 * shows the edit button only while the public editable flag is set. Edit clicks go through
 * TestResultNewEditListener, which posts a message with what 1 and the row position to the handler
 * given to the constructor.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;
import java.util.Vector;

public class TestResultNewAdapter extends BaseAdapter {
	Handler handler;
	private Vector<HashMap<String, Object>> records;
	private Context context;
	public boolean editable = false;

	public TestResultNewAdapter(Context context,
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
		// A null Vector counts as empty, so getView is not reached until records are set.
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
		TestResultNewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.mine_test_result_item_new, parent, false);
			holder = new TestResultNewHolder();
			holder.sort = (TextView) convertView
					.findViewById(R.id.test_result_sort);
			holder.score = (TextView) convertView
					.findViewById(R.id.test_result_score);
			holder.left = (TextView) convertView
					.findViewById(R.id.test_result_left);
			holder.right = (TextView) convertView
					.findViewById(R.id.test_result_right);
			holder.rank = (TextView) convertView
					.findViewById(R.id.test_result_rank);
			holder.time = (TextView) convertView
					.findViewById(R.id.test_result_time);
			holder.report = (TextView) convertView
					.findViewById(R.id.test_result_report);
			holder.editButton = (ImageView) convertView
					.findViewById(R.id.item_edit);

			convertView.setTag(holder);
		} else {
			holder = (TestResultNewHolder) convertView.getTag();
		}
		// The listener is rebound first on every call, so a recycled row reports its current
		// position.
		bindListeners(holder, position);
		// Numbering starts at one, so position 0 shows record 1.
		holder.sort.setText("测试记录：" + (position + 1));
		HashMap<String, Object> map = records.get(position);
		// The overall score is truncated, not rounded, so "87.6" shows 87. A null or non-numeric
		// string throws from Float.parseFloat and stops the bind.
		float score = Float.parseFloat((String) map.get("score"));
		holder.score.setText((int) score + "");
		float leftScore = Float.parseFloat((String) map.get("leftScore"));
		// The side scores keep float formatting, so "80" shows as "80.0" before the suffix.
		holder.left.setText(leftScore + "分");
		float rightScore = Float.parseFloat((String) map.get("rightScore"));
		holder.right.setText(rightScore + "分");
		Object rank = map.get("grade");
		// Concatenation turns a missing grade into "null" instead of failing.
		holder.rank.setText(rank + "");
		String createDate = (String) map.get("createDate");
		holder.time.setText(AppUtils.formatDateTime(createDate));
		String diagnose = (String) map.get("diagnose");
		// Only the exact lowercase string "true" selects the positive report text in bg_color. Any
		// other value, such as "TRUE" or "false", gets the other text in grey, and a missing value
		// throws NullPointerException.
		if (diagnose.equals("true")) {
			holder.report
					.setText(context.getString(R.string.sort_text_report_true));
			holder.report.setTextColor(context.getResources().getColor(
					R.color.bg_color));
		} else {
			holder.report
					.setText(context.getString(R.string.sort_text_report_false));
			holder.report.setTextColor(context.getResources().getColor(
					R.color.grey));
		}

		if (editable) {
			holder.editButton.setVisibility(View.VISIBLE);
		} else {
			holder.editButton.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Only the edit button gets a listener here, and a new one is made on each bind so it holds
	 * the current position.
	 */
	public void bindListeners(TestResultNewHolder holder, int position) {
		holder.editButton.setOnClickListener(new TestResultNewEditListener(this,
				position));
	}

	class TestResultNewHolder {
		TextView sort;
		TextView score;
		TextView left;
		TextView right;
		TextView rank;
		TextView time;
		TextView report;
		ImageView editButton;
	}
}
