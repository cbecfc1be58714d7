/*
 * On result code 0, reads the luckyDraw value from the response params and posts it as the obj of
 * message 6. Other codes post nothing, so the handler hears only about successes.
 */
package com.garratra.hearing.api;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.model.ServerResponse;

import java.util.HashMap;

final class LuckyDrawCallback extends EmptyTestListener{

	final Handler handler;
	
	LuckyDrawCallback(Handler h){
		
		handler = h;
	}
	
	@Override
	public void onResultReady(ServerResponse response, String msg, int code) {
		
		if(code == 0){
			
			HashMap<String, Object> params = response.getParams();
			// The cast requires a String; any other type throws ClassCastException.
			String luckyDraw = (String)params.get("luckyDraw");
			
			Message message = Message.obtain(handler, 6);
			message.obj = luckyDraw;
			message.sendToTarget();
		}
	}

	@Override
	public void onStart() {}

}
