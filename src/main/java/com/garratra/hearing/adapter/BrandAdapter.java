/*
 * Lists brand strings and shows in each row only the part before the first "--". Rows are recycled
 * through a ViewHolder stored as the view's tag, so the title view is looked up only when a row is
 * first inflated.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garratra.hearing.R;

import java.util.List;

public class BrandAdapter extends BaseAdapter {

	public List<String> items;
	private Context context;

	public void setItems(List<String> items) {
		this.items = items;
	}

	public BrandAdapter(Context context, List<String> items) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the list element; the strings are read from items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_brand_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.common_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For example "Brand--12" shows "Brand"; a string with no "--" is shown whole.
		String title = items.get(position).split("--")[0];
		holder.title.setText(title);

		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}
