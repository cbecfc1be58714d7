package com.garratra.hearing.adapter;

import android.os.Message;
import android.view.View;

/**
 * Sends a copy of the row's shared message with what 3 when the export button is tapped.
 */
class EvaluateExportListener implements View.OnClickListener {

	final EvaluateAdapter adapter;
	final Message message;
	
	EvaluateExportListener(EvaluateAdapter adapter,Message message){
		this.adapter = adapter;
		this.message = message;
	}
	
	public void onClick(View v) {
		message.what = 3;
		adapter.handler.sendMessage(Message.obtain(message));
	}
}
