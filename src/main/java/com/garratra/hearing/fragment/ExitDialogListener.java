/*
 * Click handler for an exit button: it finishes the test activity, then dismisses the dialog so
 * its window is not left attached.
 */
package com.garratra.hearing.fragment;

import android.app.Dialog;
import android.view.View;

class ExitDialogListener implements View.OnClickListener {
    final TestAdvancedActivityFamily activity;
    final Dialog dialog;

    ExitDialogListener(TestAdvancedActivityFamily self, Dialog d) {
        this.activity = self;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        dialog.dismiss();
    }
}
