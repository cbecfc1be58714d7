/*
 * On any message, asks the system to rescan external storage. At API level 18 or lower it
 * broadcasts ACTION_MEDIA_MOUNTED for the storage root. Newer levels call
 * MediaScannerConnection.scanFile on the root path with a MediaScanListener.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

class MediaScanHandler extends Handler
{
	final MineTestResultActivity.SaveImageTask holder;

	MediaScanHandler(final MineTestResultActivity.SaveImageTask task)
	{
		holder = task;
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		if (Build.VERSION.SDK_INT <= 18)
		{
			holder.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
		else
		{
			MediaScannerConnection.scanFile(holder.activity.getApplicationContext(), new String[] { Environment.getExternalStorageDirectory().getPath() }, null, new MediaScanListener(this));
		}
	}
}
