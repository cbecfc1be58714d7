/*
 * Runnable that downloads an image into the given file name through FileDownloader, logs the
 * returned result, then notifies the handler.
 */
package com.garratra.hearing.util;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 图片下载、保存线程
 * 
 */
final class ImageDownloadTask implements Runnable {
	final String fileName;
	final Handler handler;

	ImageDownloadTask(String fileName,Handler handler) {
		this.fileName = fileName;
		this.handler = handler;
	}

	@Override
	public void run() {
		// 下载图片
		String result = FileDownloader.downloadFile("http://img.fotomen.cn/2014/07/JaneSample1.jpg", fileName);
		AppUtils.log("FileUtils","b===="+result);
		
		// Sent after the download call returns; the receiver sees what 1 and the file name as obj.
		Message message = new Message();
		message.what = 1;
		message.obj = fileName;
		handler.sendMessage(message);

	}

}
