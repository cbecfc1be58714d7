package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

/**
 * Sends a copy of the row's shared message with what 0 when the delete icon is tapped.
 */
class EvaluateDeleteListener implements View.OnClickListener {

	final EvaluateAdapter adapter;
	final Message message;
	
	EvaluateDeleteListener(EvaluateAdapter adapter,Message message){
		this.adapter = adapter;
		this.message = message;
	}
	
	public void onClick(View v) {
		message.what = 0;
		adapter.handler.sendMessage(Message.obtain(message));
	}

}
