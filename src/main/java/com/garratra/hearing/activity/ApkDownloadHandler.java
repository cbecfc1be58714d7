/*
 * Handles an app package download for MineMoreActivity. On success it copies the downloaded file
 * under a name built from the download URL, then starts an ACTION_VIEW intent for result with
 * request code 3, typed with the Android package MIME type. On failure it only shows a toast that
 * includes the HTTP status code.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.apache.http.Header;

import com.garratra.hearing.util.AppUtils;

class ApkDownloadHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler
{
	final MineMoreActivity activity;

	ApkDownloadHandler(final MineMoreActivity activity, final Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file)
	{
		AppUtils.showToast(activity.context, "下载失败==" + statusCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file)
	{
		String path = file.getAbsolutePath();
		// The name is the URL's hashCode plus ".apk", so a hashCode of -12345 gives "-12345.apk"
		// and the same URL always yields the same name.
		String apkPath = String.valueOf(activity.downloadUrl.hashCode()) + ".apk";
		activity.fileDownloader.copyFile(path, apkPath);
		// apkFile is getDirPath() concatenated directly with the name, with no separator added
		// between them.
		String apkFile = activity.fileDownloader.getDirPath() + apkPath;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer screen open as its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");
		activity.startActivityForResult(intent, 3);
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize)
	{
		super.onProgress(bytesWritten, totalSize);
		AppUtils.log(totalSize + "====-----===" + bytesWritten);
	}
}
