/*
 * Receives the result of one HTTP file download for a manager. A success counts the URL as
 * finished and posts the saved file's path and derived name to the manager's Handler as message
 * code 1. A failure other than 404 starts the same download again.
 */
package com.garratra.hearing.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.garratra.hearing.util.AppUtils;

import java.io.File;

import org.apache.http.Header;

class FileResponseHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler {
    final DownloadManager manager;
    final String url;

    FileResponseHandler(DownloadManager downloadManager, Context context, String url) {
        super(context);
        manager = downloadManager;
        this.url = url;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        AppUtils.log(DownloadManager.LOG_TAG, "==synsDownloadon Failure===" + url);
        throwable.printStackTrace();
        // A 404 is neither retried nor counted as finished; any other status starts a new request
        // for the same URL.
        if (statusCode != 404) {
            AppUtils.log(DownloadManager.LOG_TAG, "下载失败重新下载==synsDownloadon Failure===" + url);
            manager.downloadUrl(url);
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        AppUtils.log(DownloadManager.LOG_TAG, "synsDownloadon Success===" + url);
        // Counted before the message is built, so progress is reported even if the later steps
        // throw.
        manager.onOneFinished();
        String path = file.getAbsolutePath();
        // The file name is the text after the first '=', e.g. "a?name=x.pdf" gives "x.pdf". A URL
        // without '=' gives its last path segment, e.g. "/a/x.pdf" gives "x.pdf".
        String fileName = url.contains("=") ? url.split("=")[1] : url.substring(url.lastIndexOf('/') + 1);
        // The split above keeps only the text up to a second '=', so "a?n=x.pdf&t=1" gives
        // "x.pdf&t". Code 1 selects DownloadHandler's else branch, which hands the path and name
        // to onFileReady.
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("fileName", fileName);
        message.setData(bundle);

        manager.handler.sendMessage(message);

    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
