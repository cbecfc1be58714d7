/*
 * Reports a tap on a row's delete icon to the adapter's handler. Each tap sends a fresh Message
 * with what 1, and arg1 holds the position fixed when the row was bound.
 */
package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

class HearingAidDeleteListener implements View.OnClickListener {

	final HearingAidAdapter adapter;
	final int position;
	
	HearingAidDeleteListener(HearingAidAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = position;
		adapter.handler.sendMessage(msg);
	}

}
