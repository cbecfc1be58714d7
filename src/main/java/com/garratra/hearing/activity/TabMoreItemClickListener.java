/*
 * Routes taps on the More tab list through two arrays on TabMoreActivity that are indexed by row
 * position: activityClasses picks the screen to open, and menuItems gives the row text used in
 * toasts.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

/**
 * Rows with a class in activityClasses open that screen; rows with null are handled by position
 * below.
 */
class TabMoreItemClickListener implements AdapterView.OnItemClickListener {
    final TabMoreActivity activity;

    TabMoreItemClickListener(TabMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Returning here keeps a row with a class from also reaching the switch.
        if (activity.activityClasses[position] != null) {
            // The position indexes activityClasses directly, so that array must have an entry for
            // every row shown. A shorter array throws ArrayIndexOutOfBoundsException.
            Intent intent = new Intent(activity.context,
                    activity.activityClasses[position]);
            activity.startActivity(intent);
            return;
        }
        // Only positions 5, 7, 8 and 9 are handled; any other null row does nothing.
        switch (position) {
        case 5:
            // Rows 5 and 9 only echo their row label as a toast.
            AppUtils.showToast(activity.context, activity.menuItems[position]);
            break;
        case 7:
            AppUtils.showToast(activity.context, activity.menuItems[position]);
            // The toast is shown first, then shareApp runs.
            activity.shareApp();
            break;
        case 8:
            // Position 8 asks for confirmation, with false as the second argument.
            activity.showConfirm(activity.getString(R.string.more_version_update), false);
            break;
        case 9:
            AppUtils.showToast(activity.context, activity.menuItems[position]);
            break;

        }
    }
}
