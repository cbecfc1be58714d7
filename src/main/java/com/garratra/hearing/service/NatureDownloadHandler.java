package com.garratra.hearing.service;

import android.content.Context;
import android.os.Message;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.garratra.hearing.model.MusicTrack;
import com.garratra.hearing.util.AppUtils;

import java.io.File;

import org.apache.http.Header;

class NatureDownloadHandler extends FileAsyncHttpResponseHandler {
	final NatureService natureService;
	final String url;

	NatureDownloadHandler(NatureService natureService, Context context, String url) {
		super(context);
		this.natureService = natureService;
		this.url = url;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, File file) {
		String currentUrl = natureService.playList.get(natureService.currentIndex).getUrl();
		if (currentUrl.equals(url)) {
			// Drops the percentages still queued for this download, which would cover the notice.
			natureService.progressHandler.removeMessages(0);
			natureService.showStatus("下载失败");
		}
	}

	/**
	 * The file is saved as the url's hashCode plus ".mp3", e.g. 12345.mp3. Playback starts only if
	 * the current item's getUrl() still equals this url, so a download for a track that was
	 * left does not play.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		String absolutePath = file.getAbsolutePath();
		String fileName = String.valueOf(url.hashCode()) + ".mp3";
		natureService.fileHelper.saveAs(absolutePath, fileName);
		String currentUrl = natureService.playList.get(natureService.currentIndex).getUrl();
		AppUtils.printLog("currentUrl currentUrl==" + currentUrl);
		AppUtils.printLog("currentUrl url==" + url);
		if (currentUrl.equals(url)) {
			natureService.progressHandler.sendEmptyMessage(1);
			natureService.startPlay(natureService.currentIndex, 0);
		}
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		super.onProgress(bytesWritten, totalSize);
		String currentUrl = natureService.playList.get(natureService.currentIndex).getUrl();
		AppUtils.printLog("currentUrl currentUrl==" + currentUrl);
		AppUtils.printLog("currentUrl url==" + url);
		if (currentUrl.equals(url)) {
			Message message = new Message();
			message.what = 0;
			message.obj = url;
			message.arg1 = (int) ((100 * bytesWritten) / totalSize);
			natureService.progressHandler.sendMessage(message);
		}
	}

}
