package com.garratra.hearing.util;

import android.content.Context;

import java.io.File;

import org.apache.http.Header;

class DownloadFileHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler {

    final ShareHelper host;
    final String url;
    final String fileName;

    DownloadFileHandler(ShareHelper host, Context context, String url, String fileName) {
        super(context);
        this.host = host;
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * Once the download succeeds, url and fileName go in publishTopic's title and content
     * positions, with the downloaded file.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, File r) {
        host.publishTopic(url, fileName, r);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {

    }
}
