/*
 * Receives the file download for one song URL and reports it to FunTreatmentActivity. Progress
 * goes to the activity's handler as what 0 with a percent. Success saves the file under a name
 * built from the URL, and if that URL is still the current song, posts what 1 and starts playback.
 * Failure shows a notice instead.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Message;

import java.io.File;

import org.apache.http.Header;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

/***
 * 定义下载事件
 */

class FunTreatmentDownloadHandler extends FileAsyncHttpResponseHandler {
    final FunTreatmentActivity owner;
    final String url;
    FunTreatmentDownloadHandler(FunTreatmentActivity owner, Context context, String url) {
        super(context);
        this.owner =owner;
        this.url =url;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
       // Drops the percentages still queued for this download, which would cover the notice.
       owner.handler.removeMessages(0);
       owner.progressText.setText("下载失败");
    }

    @Override
    public void onSuccess(int i, Header[] headers, File file) {
        String source = file.getAbsolutePath();
        // The name is the URL's String hashCode plus .mp3, so the same URL always maps to the same
        // cached name.
        String name = String.valueOf(url.hashCode()) + ".mp3";
        owner.mediaFileHelper.save(source, name);
        // Only the song still selected starts playing; a download that finishes after the user
        // picked another song is saved but not played.
        if (owner.musicList.get(owner.currentIndex).getUrl().equals(url)) {
            owner.handler.sendEmptyMessage(1);
            owner.startPlaying(url);
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        if (owner.musicList.get(owner.currentIndex).getUrl().equals(url)) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = url;
            // Integer percent, for example 50 of 200 bytes gives 25. totalSize must not be zero.
            msg.arg1 = (int) (bytesWritten * 100 / totalSize);
            owner.handler.sendMessage(msg);
        }
    }
}
