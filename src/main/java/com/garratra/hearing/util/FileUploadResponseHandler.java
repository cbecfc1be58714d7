/*
 * Forwards a file fetched by the async HTTP client to the owning TopicPublisher, which publishes
 * it under its title.
 */
package com.garratra.hearing.util;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

class FileUploadResponseHandler extends FileAsyncHttpResponseHandler {

	final TopicPublisher publisher;
	FileUploadResponseHandler(TopicPublisher publisher, Context context) {
		super(context);
		this.publisher = publisher;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, File file) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File response) {// 文件下载完成后用该文件发布
		// title is read when the download finishes, not when the request starts.
		publisher.publishTopicWithPhotoFile(publisher.title,response);
	}
}
