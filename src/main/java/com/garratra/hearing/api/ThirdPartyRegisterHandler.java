/*
 * Finishes third-party registration. On HTTP success it parses the body, hands every response
 * header to AppSettings.saveCookie, and posts MSG_SUCCESS with the parsed ServerResponse as obj;
 * checking the server's result code is left to the handler. On HTTP failure it posts MSG_FAILURE
 * with no payload.
 */
package com.garratra.hearing.api;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;

import org.apache.http.Header;

final class ThirdPartyRegisterHandler extends com.loopj.android.http.AsyncHttpResponseHandler{

	final Handler handler;
	
	ThirdPartyRegisterHandler(Handler h){
		
		handler = h;
		
	}
	
	@Override
	public void onSuccess(int arg0, Header[] headers, byte[] response) {
		
		
		String jsonStr = AppUtils.decodeBody(response);
		AppUtils.log("json====" + jsonStr);

		ServerResponse result = JsonParser.parseResponse(jsonStr);
		// The headers are saved before the message is sent, so whatever the handler does next
		// already sees what saveCookie stored.
		for (Header header : headers) {
			AppSettings.saveCookie(header);
		}
	
		Message message = Message.obtain(handler, ApiRequests.MSG_SUCCESS);
		message.obj = result;
		message.sendToTarget();
		
	}

	@Override
	public void onFailure(int arg0, Header[] headers, byte[] errorResponse, Throwable arg3) {
		
		handler.sendEmptyMessage(ApiRequests.MSG_FAILURE);
	}
	
	@Override
	public void onFinish(){
		
		super.onFinish();
		
	}

}
