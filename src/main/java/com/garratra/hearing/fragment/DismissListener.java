/*
 * Click handler for a dialog button that closes the dialog and leaves the activity running, unlike
 * DismissFinishListener.
 */
package com.garratra.hearing.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog.
 */
class DismissListener implements View.OnClickListener {

    private final TestAdvancedActivity activity;
    private final Dialog dialog;

    DismissListener(TestAdvancedActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
