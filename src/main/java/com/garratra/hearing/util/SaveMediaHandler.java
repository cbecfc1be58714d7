/*
 * Runs on the Looper of the thread that built its BitmapSaveUtil once saveImage finishes. It
 * cancels the progress dialog and asks the system to rescan external storage so the new picture
 * shows up in galleries.
 */
package com.garratra.hearing.util;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

class SaveMediaHandler extends Handler {
    final BitmapSaveUtil saver;

    SaveMediaHandler(BitmapSaveUtil saver) {
        this.saver = saver;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        saver.progressDialog.cancel();

        // API 18 and below accept the media-mounted broadcast; later versions scan the storage
        // root path through MediaScannerConnection instead.
        if (Build.VERSION.SDK_INT <= 18) {
            saver.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            MediaScannerConnection.scanFile(saver.context, new String[]{Environment.getExternalStorageDirectory().getPath()}, null,
                    new MediaScanListener(this));
        }
    }
}
