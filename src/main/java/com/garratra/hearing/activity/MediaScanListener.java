/*
 * Receives completion of a MediaScannerConnection scan and takes no action on the path or URI.
 */
package com.garratra.hearing.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final MediaScanHandler owner;

    MediaScanListener(MediaScanHandler h) {
        owner = h;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
