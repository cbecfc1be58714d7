/*
 * Lists strings as rows, using either the layout set by setLayoutResId or a default item layout.
 * Each string goes to the title view, and the footer goes to the content view of the last row
 * only.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garratra.hearing.R;

public class TextListAdapter extends BaseAdapter {

	public String[] items;
	private Context context;
	/**
	 * -1 means no custom layout. A new value affects only rows inflated after it is set, because
	 * recycled views keep their old layout.
	 */
	private int layoutResId = -1;
	/**
	 * An empty footer means no row shows footer text.
	 */
	public String footer = "";

	
	public TextListAdapter(Context context,String[] items) {
		this.items = items;
		this.context = context;
	}
	
	public void setItems(String[] items){
	}

	public void setLayoutResId(int resId){
		this.layoutResId = resId;
	}
	
	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
    	TextItemHolder holder;
		if(convertView == null){
			if(layoutResId != -1){
				view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
			}else{
				view = LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false);
			}
			holder = new TextItemHolder();
			// A custom layout must contain common_item_title, but common_item_content may be
			// absent, which is why the content view is null-checked below.
			holder.titleView = (TextView)view.findViewById(R.id.common_item_title);
			holder.contentView = (TextView)view.findViewById(R.id.common_item_content);
			view.setTag(holder);
		}else{
			holder = (TextItemHolder)convertView.getTag();
		}
		
		holder.titleView.setText(items[position]);
		// Only the last row shows the footer text
		if(holder.contentView != null){
			// Every other row is cleared so a recycled view that was once last loses the footer;
			// with three items, only position 2 shows it.
			if(!TextUtils.isEmpty(footer) && position == items.length - 1){
				holder.contentView.setText(footer);
			}else{
				holder.contentView.setText("");
			}
		}
		return view;
	}

	
	class TextItemHolder{
		TextView titleView;
		TextView contentView;
	}
}
