/*
 * Opens ColumnsActivity for the banner page at the stored position and passes that item's "title"
 * entry as the "title" extra.
 */
package com.garratra.hearing.adapter;

import android.content.Intent;
import android.view.View;

import com.garratra.hearing.activity.ColumnsActivity;

class BannerClickListener implements View.OnClickListener {

	final BannerPagerAdapter adapter;
	final int position;
	
	BannerClickListener(BannerPagerAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ColumnsActivity.class);
		// The "id" extra is taken from the item's "type" entry, and the cast expects a String
		// there.
		String id = (String) adapter.items.get(position).get("type");
		intent.putExtra("title", (String)adapter.items.get(position).get("title"));
		intent.putExtra("id", id);
		adapter.context.startActivity(intent);
	}
}
