/*
 * Checks that DownloadManager reports onAllFinished when the requested PDF already sits in
 * FileDownloader's directory. An empty guide.pdf is created there first, then a server path with
 * that file name and no equals sign is queued, and the test waits for the callback flag.
 */
package com.garratra.hearing.service;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.util.FileDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The download queue: a PDF already in the app's folder counts as finished without a download. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadManagerTest {

    @Test
    public void aCachedPdfPathWithoutAnEqualsSignFinishesTheQueue() throws Exception {
        // FileDownloader serves only to locate the directory where the cached file must be.
        new FileOutputStream(new File(new FileDownloader(RuntimeEnvironment.getApplication(), 3).getDirectory(), "guide.pdf")).close();
        // A one-element array lets the anonymous callback set a flag that the await lambda can
        // read, since captured locals must be effectively final.
        boolean[] finished = {false};
        new DownloadManager(RuntimeEnvironment.getApplication(), Arrays.asList("/tlyht/upload/guide.pdf"),
                new DownloadManager.DownloadCallback() {
                    public void onProgress(int progress) {}
                    public void onError() {}
                    public void onAllFinished() { finished[0] = true; }
                }).startDownloads();
        BackendRule.await(() -> finished[0]);
    }
}
