/*
 * Handles a choice in the avatar dialog that MineTabFragment.showAvatarDialog builds. Without an
 * SD card it only shows a long toast and starts nothing.
 */
package com.garratra.hearing.fragment_tabs;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

class AvatarDialogListener implements DialogInterface.OnClickListener {
    final MineTabFragment owner;

    AvatarDialogListener(MineTabFragment mineTabFragment) {
        owner = mineTabFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!AppUtils.hasSdCard()) {
            String empty = owner.getString(R.string.dialog_upload_img_sd_empty);
            Toast.makeText(owner.context, empty, Toast.LENGTH_LONG).show();
        } else {
            // Indexes follow the dialog's item order: 0 is the album, 1 is the camera, and 2
            // (cancel) falls to default and does nothing.
            switch (which) {
                case 0:
                    owner.pickImage();
                    break;
                case 1:
                    owner.takePhoto();
                    break;
                default:
                    break;
            }
        }
    }
}
