/*
 * Reports a delete result as a toast. On code 0 it first calls the wrapped listener's onFinish and
 * then shows the success text; on any other code it shows the server's message.
 */
package com.garratra.hearing.api;

import android.content.Context;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

final class DeleteCallback extends EmptyTestListener{

	final Context context;
	final EmptyTestListener callback;
	
	DeleteCallback(EmptyTestListener listener, Context cxt){
		
		callback = listener;
		context = cxt;
		
	}

	@Override
	public void onResultReady(ServerResponse response, String msg, int code) {

		
		if(code == 0){
			
			callback.onFinish();
			AppUtils.showToast(context, "删除成功");
			
		}else{
			
			AppUtils.showToast(context, msg);
		}
		
		
	}
	
	
}
