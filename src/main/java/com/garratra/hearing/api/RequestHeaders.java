package com.garratra.hearing.api;

import android.content.Context;

import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.AppUtils;

public class RequestHeaders {

	public static void applyHeaders(Context context, com.b.a.a.a_2 client){

		AppSettings settings = AppSettings.getInstance(context);
		client.a("Accept-Encoding", "gzip, deflate");
		client.a("Accept-Language", "zh-CN");
		client.a("Accept", "application/json, application/xml, text/html, text/*, image/*, */*");
		client.a("Content-Type", "multipart/form-data; boundary=---------------------------7de383267909a2");

		String cookie = settings.getCookie();

		if(cookie != null){

			AppUtils.log("request Cookie set");
			client.a("Cookie", cookie);
		}

	}

}
