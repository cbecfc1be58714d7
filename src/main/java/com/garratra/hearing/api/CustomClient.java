package com.garratra.hearing.api;

import com.garratra.hearing.util.AppUtils;

public class CustomClient extends com.b.a.a.a_2{

	public CustomClient() {
		super();
		addDefaultHeaders();
		AppUtils.log("New CustomClient !");
	}

	private void addDefaultHeaders() {
		a("Accept-Encoding", "gzip, deflate");
		a("Accept-Language", "zh-CN");
		a("Accept",
				"application/json, application/xml, text/html, text/*, image/*, */*");
		a("Content-Type",
				"multipart/form-data; boundary=---------------------------7de383267909a2");
	}

}
