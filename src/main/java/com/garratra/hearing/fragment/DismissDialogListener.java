/*
 * Click handler for a dialog button that only closes that dialog, leaving the test activity and
 * any running test untouched.
 */
package com.garratra.hearing.fragment;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final TestAdvancedActivityFamily activity;
    final Dialog dialog;

    DismissDialogListener(TestAdvancedActivityFamily self, Dialog d) {
        this.activity = self;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
