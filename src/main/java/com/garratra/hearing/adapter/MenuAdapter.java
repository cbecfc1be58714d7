/*
 * Builds a menu list from parallel arrays of titles and icon resource ids, one row per title. Only
 * the first row shows the subtitle set through setSubtitle. Every other row gets an empty
 * description, so a recycled view never keeps an old subtitle.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratra.hearing.R;

public class MenuAdapter extends BaseAdapter {

	public String[] titles;
	private Context context;
	private int[] icons;

	public MenuAdapter(Context context, String[] titles, int[] icons) {
		super();
		this.titles = titles;
		this.context = context;
		this.icons = icons;
	}

	/**
	 * Empty by default, so row 0 shows no description until setSubtitle is called and the list is
	 * redrawn.
	 */
	private String subtitle = "";

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public int getCount() {
		// icons needs at least as many entries as titles, because getView indexes both arrays by
		// position.
		return titles.length;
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
					R.layout.my_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.common_item_title);
			holder.desc = (TextView) convertView
					.findViewById(R.id.common_item_desc);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.icon_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(titles[position]);
		if(position == 0){
			holder.desc.setText(subtitle);
		}else{
			holder.desc.setText("");
		}
		holder.icon.setImageResource(icons[position]);
		return convertView;
	}

	class ViewHolder {
		TextView title,desc;
		ImageView icon;
	}
}
