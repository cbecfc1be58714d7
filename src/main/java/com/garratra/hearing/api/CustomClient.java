/*
 * AsyncHttpClient subclass that adds a fixed set of default headers once, in its constructor, so
 * every request sent through the instance carries them. Both download helpers are plain GET calls
 * with a file response handler.
 */
package com.garratra.hearing.api;

import com.garratra.hearing.util.AppUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

public class CustomClient extends com.loopj.android.http.AsyncHttpClient{

	public CustomClient() {
		super();
		addDefaultHeaders();
		AppUtils.log("New CustomClient !");
	}

	private void addDefaultHeaders() {
		addHeader("Accept-Encoding", "gzip, deflate");
		addHeader("Accept-Language", "zh-CN");
		addHeader("Accept",
				"application/json, application/xml, text/html, text/*, image/*, */*");
		// Same headers, boundary included, as RequestHeaders.applyHeaders adds.
		addHeader("Content-Type",
				"multipart/form-data; boundary=---------------------------7de383267909a2");
	}

	public void download(String url, FileAsyncHttpResponseHandler handler) {
		get(url, handler);
	}

	public void downloadFile(String url, FileAsyncHttpResponseHandler handler) {
		get(url, handler);
	}

}
