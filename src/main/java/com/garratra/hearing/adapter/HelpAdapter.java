/*
 * Shows help entries as rows. Each row pairs a header string with the content string at the same
 * index, both taken from two string-array resources loaded once in the constructor.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garratra.hearing.R;

public class HelpAdapter extends BaseAdapter {

	public String[] headers;
	public String[] contents;
	private Context context;
	
	public HelpAdapter(Context context) {
		this.context = context;
		headers = context.getResources().getStringArray(R.array.Help_expandable_header);
		contents = context.getResources().getStringArray(R.array.Help_expandable_content);
	}
	
	public void setItems(String[] items){
	}

	public int getCount() {
		// The count follows headers only, so contents needs at least as many entries, or getView
		// throws ArrayIndexOutOfBoundsException on the later rows.
		return headers.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
    	HelpHolder holder;
		// A new row inflates the layout and caches its views in a holder tag; a recycled row
		// reuses that holder.
		if(convertView == null){
			view = LayoutInflater.from(context).inflate(R.layout.expandable_view_row, parent, false);
			holder = new HelpHolder();
			holder.headerView = (RelativeLayout)view.findViewById(R.id.header_view);
			holder.headerText = (TextView)view.findViewById(R.id.header_text);
			holder.contentText = (TextView)view.findViewById(R.id.content_text);
			view.setTag(holder);
		}else{
			holder = (HelpHolder)convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row never keeps another entry's header
		// or content.
		holder.headerText.setText(headers[position]);
		holder.contentText.setText(contents[position]);
		return view;
	}

	
	class HelpHolder {
		TextView headerText;
		TextView contentText;
		RelativeLayout headerView;
	}
}
