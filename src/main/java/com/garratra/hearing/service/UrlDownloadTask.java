/*
 * Runs on the manager's pool thread and only hands its URL to the manager's Handler as message
 * code 0, so the download itself starts on the Handler's thread.
 */
package com.garratra.hearing.service;

import android.os.Message;

class UrlDownloadTask implements Runnable {
    final DownloadManager manager;
    final String url;

    UrlDownloadTask(DownloadManager downloadManager, String url) {
        super();
        manager = downloadManager;
        this.url = url;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = url;

        manager.handler.sendMessage(msg);
    }
}
