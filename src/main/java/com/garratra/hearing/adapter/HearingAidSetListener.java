/*
 * Reports a tap on the set icon as a Message with what 0, the item's name in obj and the row
 * position in arg1. The item is captured when the row is bound, so the name belongs to that item.
 */
package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

import com.garratra.hearing.model.ProductInfo;

class HearingAidSetListener implements View.OnClickListener {

	final HearingAidAdapter adapter;
	final ProductInfo item;
	final int position;
	
	HearingAidSetListener(HearingAidAdapter adapter,ProductInfo item,int position){
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = item.getName();
		msg.arg1 = position;
		adapter.handler.sendMessage(msg);
	}

}
