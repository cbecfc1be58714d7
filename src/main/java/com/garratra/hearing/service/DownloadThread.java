/*
 * A thread bound to a manager whose run does nothing beyond Thread's own run, so starting it
 * performs no work.
 */
package com.garratra.hearing.service;

class DownloadThread extends Thread {
    final DownloadManager manager;

    DownloadThread(DownloadManager downloadManager) {
        super();
        manager = downloadManager;
    }

    @Override
    public void run() {
        super.run();

    }
}
