/*
 * Adds the app's standard headers to any AsyncHttpClient. When AppSettings holds a stored cookie,
 * it also adds that cookie as a Cookie header.
 */
package com.garratra.hearing.api;

import android.content.Context;

import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.AppUtils;

public class RequestHeaders {

	public static void applyHeaders(Context context, com.loopj.android.http.AsyncHttpClient client){

		AppSettings settings = AppSettings.getInstance(context);
		client.addHeader("Accept-Encoding", "gzip, deflate");
		client.addHeader("Accept-Language", "zh-CN");
		client.addHeader("Accept", "application/json, application/xml, text/html, text/*, image/*, */*");
		client.addHeader("Content-Type", "multipart/form-data; boundary=---------------------------7de383267909a2");

		String cookie = settings.getCookie();

		// A null cookie means none was saved, so the request goes out without a Cookie header.
		if(cookie != null){

			AppUtils.log("request Cookie set");
			client.addHeader("Cookie", cookie);
		}

	}

}
