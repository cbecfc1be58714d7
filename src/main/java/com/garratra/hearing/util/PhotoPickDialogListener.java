/*
 * Handles item clicks in the photo source dialog for a PhotoPicker: item 0 opens the gallery and
 * item 1 the camera, each only when isSdCardMounted reports true. Otherwise a long toast with a
 * message from the picker's activity resources is shown. Any other item does nothing.
 */
package com.garratra.hearing.util;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.garratra.hearing.R;

class PhotoPickDialogListener implements
        DialogInterface.OnClickListener {

    final PhotoPicker photoPicker;

    PhotoPickDialogListener(PhotoPicker photoPicker) {
        this.photoPicker = photoPicker;
    }

    /**
     * which is the index of the tapped item in the dialog's list.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:// 从相册获取
            if (photoPicker.isSdCardMounted()) {
                Log.i("GetCameraAlbumPic", "doPickPhotoFromGallery===");
                photoPicker.startGalleryIntent();
            } else {
                Toast.makeText(photoPicker.activity.getApplicationContext(),
                        photoPicker.activity.getString(R.string.dialog_upload_img_sd_empty), Toast.LENGTH_LONG).show();
            }

            break;
        case 1:// 从相机获取
            if (photoPicker.isSdCardMounted()) {
                photoPicker.launchCamera();
                Log.i("GetCameraAlbumPic", "doTakePhoto===");
            } else {
                Toast.makeText(photoPicker.activity.getApplicationContext(),
                        photoPicker.activity.getString(R.string.dialog_upload_img_sd_empty), Toast.LENGTH_LONG).show();
            }

            break;
        default:

            break;
        }
    }
}
