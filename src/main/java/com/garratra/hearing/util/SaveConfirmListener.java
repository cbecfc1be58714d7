/*
 * Confirm-button listener for the BitmapSaveUtil save prompt: it keeps the image path given when
 * the prompt was built and passes it to saveImage.
 */
package com.garratra.hearing.util;

import android.content.DialogInterface;

class SaveConfirmListener implements DialogInterface.OnClickListener {
    final BitmapSaveUtil saver;
    final String imagePath;

    SaveConfirmListener(BitmapSaveUtil saver, String imagePath) {
        this.saver = saver;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        saver.saveImage(imagePath);
    }
}
