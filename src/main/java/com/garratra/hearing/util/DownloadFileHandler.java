/*
 * Downloads a file through the async HTTP client. On success, it hands the file to
 * ShareHelper.publishTopic together with the title and content captured at construction. The
 * response body lands in a file the library creates, and a failed download publishes nothing.
 */
package com.garratra.hearing.util;

import android.content.Context;

import java.io.File;

import org.apache.http.Header;

class DownloadFileHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler {

    final ShareHelper host;
    final String title;
    final String content;

    DownloadFileHandler(ShareHelper host, Context context, String title, String content) {
        super(context);
        this.host = host;
        this.title = title;
        this.content = content;
    }

    /**
     * Once the download succeeds, the topic is published with title, content and the downloaded
     * file.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, File r) {
        host.publishTopic(title, content, r);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {

    }
}
