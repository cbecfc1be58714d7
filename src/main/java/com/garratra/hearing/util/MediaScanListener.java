/*
 * Completion callback for the media scan that SaveMediaHandler starts; it takes no action when a
 * scan finishes.
 */
package com.garratra.hearing.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final SaveMediaHandler handler;

    MediaScanListener(SaveMediaHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onScanCompleted(String arg0, Uri arg1) {
    }
}
