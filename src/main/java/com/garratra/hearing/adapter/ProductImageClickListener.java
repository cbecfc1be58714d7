/*
 * Sends a fresh Message to the HearingAidProductAdapter's handler on each tap, so taps never share
 * a message object. The position is fixed when getView binds the photo.
 */
package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

class ProductImageClickListener implements View.OnClickListener {

	final HearingAidProductAdapter adapter;
	final int position;
	
	ProductImageClickListener(HearingAidProductAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = position;
		adapter.handler.sendMessage(msg);
	}

}
