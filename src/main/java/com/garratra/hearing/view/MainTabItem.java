/*
 * Tab item view that inflates main_tab_item into itself and exposes setters for its icon image and
 * title text.
 */
package com.garratra.hearing.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratra.hearing.R;

public class MainTabItem extends FrameLayout {

	private ImageView iconView;
	private TextView titleView;
	
	
	public MainTabItem(final Context context) {
		super(context);

		// Using this as the root attaches the inflated views as children, so findViewById below
		// finds them.
		LayoutInflater.from(context).inflate(R.layout.main_tab_item, this);
		iconView = (ImageView)findViewById(R.id.main_item_image);
		titleView = (TextView)findViewById(R.id.main_item_title);
	}

	public void setText(String item){
		titleView.setText(item);
	}
	
	public void setIcon(int iconId){
		iconView.setImageResource(iconId);
	}

}
