/*
 * Dialog button listener that cancels the dialog, which fires its cancel listener before
 * dismissing.
 */
package com.garratra.hearing.util;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
