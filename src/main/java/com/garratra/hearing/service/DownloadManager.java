/*
 * Fetches a list of URLs, counts each one as it finishes, and reports progress and completion
 * through a callback. startDownloads queues one task per URL on a one-thread pool. Each task posts
 * its URL to a Handler, which starts either an HTTP file download or an image load, and each
 * finishing path ends in onOneFinished. The counter and its static lock are shared with those
 * handlers.
 */
package com.garratra.hearing.service;

import android.content.Context;
import android.os.Handler;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.FileDownloader;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class DownloadManager {
    public static final int DEFAULT_PRIORITY = 1;
    public static final int BUFFER_SIZE = 8192;
    static String LOG_TAG = "DownloadService";
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    FileDownloader fileCache;
    DownloadCallback callback;

    private Context context;
    private List<String> urls;
    /**
     * Static, so each new manager replaces the pool seen by every instance; the HTTP client also
     * runs its requests on it.
     */
    private static ExecutorService executor = null;
    private static Object lock = new Object();
    /**
     * Guarded by lock; reaching urls.size() ends the batch.
     */
    int finishedCount = 0;
    /**
     * 10 * 1000 gives a 10-second HTTP timeout.
     */
    private int timeoutMillis = 10 * 1000;
    Handler handler = new DownloadHandler(this);

    public DownloadManager(Context context, List<String> urls, DownloadCallback downloadCallback) {
        this.context = context;
        this.urls = urls;
        callback = downloadCallback;
        // DEFAULT_PRIORITY is 1, so tasks and requests run one at a time on a single worker.
        executor = Executors.newFixedThreadPool(DEFAULT_PRIORITY);

        fileCache = new FileDownloader(context, 3);
        initDisplayOptions();
    }

    public void initDisplayOptions() {
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image)
                .showImageOnFail(R.drawable.icon_default_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    }

    public void release() {
    }

    public interface DownloadCallback {

        void onProgress(int progress);

        void onError();

        void onAllFinished();
    }


    /**
     * An empty list submits nothing, so neither onProgress nor onAllFinished fires. A rejected URL
     * reports onError and is not counted.
     */
    public void startDownloads() {

        for (String url : urls) {
            try {
                executor.execute(new UrlDownloadTask(this, url));
            } catch (RejectedExecutionException ex) {
                ex.printStackTrace();

                AppUtils.log(LOG_TAG, "thread pool rejected error");
                callback.onError();
            } catch (Exception e)

            {
                e.printStackTrace();
                callback.onError();
            }
        }

    }

    public void downloadUrl(String url) {

        // A new client is made for each call, so each retry from FileResponseHandler gets its own
        // client.
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient(true, 80, 443);
        client.setTimeout(timeoutMillis);
        client.setThreadPool(executor);
        client.get(url, new FileResponseHandler(this, context, url));

    }


    public void onFileReady(String path, String fileName) {
        // The path and file name are not passed on; the thread receives only the manager.
        Thread thread = new DownloadThread(this);
        thread.start();
    }

    final void onOneFinished() {
        synchronized (lock) {
            finishedCount++;
            AppUtils.log(LOG_TAG, "download finished size==== " + finishedCount);
            // With three URLs, the first two calls give onProgress(1) and onProgress(2), and the
            // third stops the pool and calls onAllFinished.
            if (finishedCount == urls.size()) {
                AppUtils.log(LOG_TAG, "download finished total " + finishedCount);
                executor.shutdownNow();
                callback.onAllFinished();
            } else callback.onProgress(finishedCount);
        }
    }
}
