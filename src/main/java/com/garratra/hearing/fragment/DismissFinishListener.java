/*
 * Click handler for a dialog button that finishes the given activity and then dismisses the
 * dialog.
 */
package com.garratra.hearing.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Finishes the activity and dismisses the dialog.
 */
class DismissFinishListener implements View.OnClickListener {

    private final TestAdvancedActivity activity;
    private final Dialog dialog;

    DismissFinishListener(TestAdvancedActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The activity finish is requested first, and the dialog is dismissed while the activity
        // is closing.
        activity.finish();
        dialog.dismiss();
    }
}
