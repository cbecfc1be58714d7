/*
 * Turns a successful comment-count reply into message 3 on the given Handler, with the count in
 * arg1; a non-zero result code posts nothing.
 */
package com.garratra.hearing.api;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.model.ServerResponse;

import java.util.HashMap;

final class CommentCountCallback extends EmptyTestListener {

	final Handler handler;
	
	CommentCountCallback(Handler h){
		
		handler = h;
	}

	@Override
	public void onResultReady(ServerResponse response, String msg, int code) {

		if(code == 0){
			
			HashMap<String, Object> params = response.getParams();
			// The count must be a numeric String in the params map; otherwise this cast or parse
			// throws.
			int count = Integer.parseInt((String)params.get("count"));
			
			Message message = Message.obtain(handler, 3);
			message.arg1 = count;
			message.sendToTarget();
			
		}
		
	}

	@Override
	public void onStart() {}

}
