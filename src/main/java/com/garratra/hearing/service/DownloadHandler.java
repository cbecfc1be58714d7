/*
 * Turns queued messages into download work on the thread whose Looper was current when the manager
 * was built. Code 0 carries a URL and starts either a PDF file download or an image load. Any
 * other code carries a saved file's path and name on to the manager.
 */
package com.garratra.hearing.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.util.AppUtils;

class DownloadHandler extends Handler {
    final DownloadManager manager;

    DownloadHandler(DownloadManager downloadManager) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so the manager
        // must be created on a thread that has one.
        super();
        manager = downloadManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            String url = (String) msg.obj;
            url = "http://203.0.113.10:8080" + url;
            // Same rule as FileResponseHandler: the text after the first '=', else the last path segment.
            String fileName = url.contains("=") ? url.split("=")[1] : url.substring(url.lastIndexOf('/') + 1);

            // Only these two spellings count as PDF, so ".Pdf" goes to the image loader.
            if (url.contains(".pdf") || url.contains(".PDF")) {

                // A PDF already in the file cache counts as finished without a request.
                if (manager.fileCache.exists(fileName)) {
                    AppUtils.log(DownloadManager.LOG_TAG, "synsDownload 存在文件 fileName====" + fileName);
                    manager.onOneFinished();
                } else {
                    manager.downloadUrl(url);
                }


            } else {
                AppUtils.log(DownloadManager.LOG_TAG, manager.finishedCount + "====url====" + url);
                ImageLoader.getInstance().loadImage(url, manager.displayOptions, new ImageLoadListener(this, url));

            }
        } else {
            Bundle data = msg.getData();
            String path = data.getString("path");
            String fileName = data.getString("fileName");
            manager.onFileReady(path, fileName);

        }
    }
}
