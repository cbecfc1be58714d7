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
	public void onFailure(int paramInt, Header[] paramArrayOfHeader,
			Throwable paramThrowable, File paramFile) {
		String str = natureService.playList.get(natureService.currentIndex).getUrl();
		if (str.equals(url)) {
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
	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, File paramFile) {
		String absolutePath = paramFile.getAbsolutePath();
		String str = String.valueOf(url.hashCode()) + ".mp3";
		natureService.fileHelper.saveAs(absolutePath, str);
		String str1 = natureService.playList.get(natureService.currentIndex).getUrl();
		AppUtils.printLog("currentUrl currentUrl==" + str1);
		AppUtils.printLog("currentUrl url==" + url);
		if (str1.equals(url)) {
			natureService.progressHandler.sendEmptyMessage(1);
			natureService.startPlay(natureService.currentIndex, 0);
		}
	}

	@Override
	public void onProgress(long paramInt1, long paramInt2) {
		super.onProgress(paramInt1, paramInt2);
		String str = natureService.playList.get(natureService.currentIndex).getUrl();
		AppUtils.printLog("currentUrl currentUrl==" + str);
		AppUtils.printLog("currentUrl url==" + url);
		if (str.equals(url)) {
			Message message = new Message();
			message.what = 0;
			message.obj = url;
			message.arg1 = (int) ((100 * paramInt1) / paramInt2);
			natureService.progressHandler.sendMessage(message);
		}
	}

}
