/*
 * Fills a grid with cells. Each cell has a label, an icon and a selector background, taken by
 * position from fixed resource arrays, and the cell size is computed once from the screen width.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

public class ListeningGridAdapter extends BaseAdapter {

	private Context context;
	private int columnWidth = 0;
	
	public String[] labels;
	/**
	 * Icons and backgrounds are indexed by position and each array has four entries, so labels may
	 * have at most four items.
	 */
	public static int[] iconResIds = {
		R.drawable.icon_aid1,R.drawable.icon_aid2,R.drawable.icon_aid3,R.drawable.icon_aid4};
	public static int[] backgroundResIds = {
		R.drawable.image_shop1_selector,R.drawable.image_shop2_selector,R.drawable.image_shop3_selector,R.drawable.image_shop4_selector};
	/**
	 * A single LayoutParams object is assigned to every cell, so every cell gets the same width
	 * and height.
	 */
	private LinearLayout.LayoutParams itemParams;

	public ListeningGridAdapter(Context context,String[] labels) {
		this.labels = labels;
		this.context = context;
        float space = context.getResources().getDimension(R.dimen.hearing_aid_margin);
        int margin = (int)(space * 3);
        // Three margins are taken off the screen width and the rest is split in half. For example,
        // a 1080 px screen with a 16 px margin gives (1080 − 48) / 2 = 516 px.
        columnWidth = (AppUtils.getScreenWidth(context) - margin) / 2;
        // The height is 90% of the width, truncated: 516 × 0.9 = 464.4 becomes 464 px.
        itemParams = new LinearLayout.LayoutParams(columnWidth,(int)(columnWidth * 0.9));
	}
	
	public void setItems(String[] items){
	}
	
	public int getCount() {
		return labels.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
    	GridHolder holder;
		if(convertView == null){
			view = LayoutInflater.from(context).inflate(R.layout.listening_grid_item, parent, false);
			holder = new GridHolder();
			holder.labelView = (TextView)view.findViewById(R.id.grid_text);
			holder.cellView = (RelativeLayout)view.findViewById(R.id.grid_view);
			holder.iconView = (ImageView)view.findViewById(R.id.grid_iamge);
			view.setTag(holder);
		}else{
			holder = (GridHolder)convertView.getTag();
		}
		
		holder.labelView.setText(labels[position]);
		// Set on every bind, so recycled cells also get the computed size.
		holder.cellView.setLayoutParams(itemParams);
		holder.iconView.setImageResource(iconResIds[position]);
		holder.cellView.setBackgroundResource(backgroundResIds[position]);
		return view;
	}

	
	class GridHolder{
		TextView labelView;
		RelativeLayout cellView;
		ImageView iconView;
	}
}
