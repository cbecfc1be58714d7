/*
 * Binds a Vector of string-keyed maps, one per transaction, to rows of the mine_deal_item layout.
 * getView reads the "content", "dealAmount" and "createDate" keys of the map at the row's
 * position, and appends the unit string given to the constructor to the amount. setRecords only
 * swaps the backing Vector, so the caller must notify the list afterwards for rows to refresh.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;
import java.util.Vector;

public class DealRecordAdapter extends BaseAdapter {
	private Vector<HashMap<String, Object>> records;
	private Context context;
	private String unit;
	public boolean editable = false;

	public DealRecordAdapter(Context context,
			Vector<HashMap<String, Object>> records, String unit) {
		super();
		this.records = records;
		this.unit = unit;
		this.context = context;
	}

	public void setRecords(Vector<HashMap<String, Object>> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		// A null Vector counts as an empty list, so the list asks for no rows and getItem and
		// getView are not reached while it is null.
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
		DealRecordHolder holder;
		// Rows are recycled: a new row is inflated once and its views are cached in a holder
		// stored as the tag, so later binds skip findViewById. Every bind below must set each view
		// again, or a reused row keeps the previous record's text.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.mine_deal_item, parent, false);
			holder = new DealRecordHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.record_content);
			holder.dealAmount = (TextView) convertView
					.findViewById(R.id.record_dealAmount);
			holder.time = (TextView) convertView.findViewById(R.id.record_time);
			holder.state = (TextView) convertView
					.findViewById(R.id.record_state);
			convertView.setTag(holder);
		} else {
			holder = (DealRecordHolder) convertView.getTag();
		}
		HashMap<String, Object> map = records.get(position);
		holder.content.setText((String) map.get("content"));
		// The amount is joined to the unit by string concatenation, so an amount of 12.5 with unit
		// "U" shows "12.5U", and a missing key shows "null" before the unit.
		holder.dealAmount.setText(map.get("dealAmount") + this.unit);
		String createDate = (String) map.get("createDate");
		holder.time.setText(AppUtils.formatDateTime(createDate));
		// Every row shows this same fixed state text, whatever the record holds.
		holder.state.setText("交易成功");
		return convertView;
	}

	class DealRecordHolder {
		TextView content;
		TextView time;
		TextView dealAmount;// 交易金额
		TextView state;// 交易状态
	}
}
