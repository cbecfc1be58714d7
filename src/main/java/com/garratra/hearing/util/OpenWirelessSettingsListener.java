/*
 * Dialog button listener that closes the dialog and opens the system wireless settings screen. The
 * context should be an Activity, since the intent carries no FLAG_ACTIVITY_NEW_TASK.
 */
package com.garratra.hearing.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {
    final Context context;

    OpenWirelessSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        context.startActivity(new Intent(
                Settings.ACTION_WIRELESS_SETTINGS));
    }
}
