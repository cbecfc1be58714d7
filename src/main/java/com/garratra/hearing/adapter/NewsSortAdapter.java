/*
 * Shows news sort names as a list. The entry at selectedIndex gets a plain white background, and
 * every other entry uses a selector drawable. The constructor derives an item size from the screen
 * width. setSelectedIndex only stores the index, so the list must be refreshed before the
 * highlight moves.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

public class NewsSortAdapter extends BaseAdapter {

	public String[] sortNames;

	private Context context;

	private int selectedIndex = 0;

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setSortNames(String[] sortNames) {
	}

	private int itemWidth = 0;
	private LinearLayout.LayoutParams itemParams;

	public NewsSortAdapter(Context context, String[] sortNames) {
		super();
		this.sortNames = sortNames;
		this.context = context;
		// Three margins are taken from the screen width and the rest is split in two. A 1080 px
		// screen with 30 px margins gives (1080 - 90) / 2 = 495 px wide and 445 px tall.
		itemWidth = (int) (context.getResources().getDimension(
				R.dimen.hearing_aid_margin) * 3);
		itemWidth = (AppUtils.getScreenWidth(context) - itemWidth) / 2;
		itemParams = new LinearLayout.LayoutParams(itemWidth,
				(int) (itemWidth * 0.9));
	}

	@Override
	public int getCount() {
		return sortNames.length;
	}

	@Override
	public Object getItem(int position) {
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
					R.layout.tab_news_sort_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.news_sort_name);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.news_sort_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(sortNames[position]);

		// Both branches set a background, so a recycled row never keeps the white highlight from
		// its earlier position.
		if (position == selectedIndex) {
			holder.container.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		else {
			holder.container.setBackgroundResource(R.drawable.news_sort_selector);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		RelativeLayout container;
	}
}
