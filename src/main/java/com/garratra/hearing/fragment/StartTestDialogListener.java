/*
 * Click handler for the start button of the test dialog: in test mode 1 it starts a new
 * FamilyTestThread for the current ear, wired to the activity's handler, and in every mode it then
 * closes the dialog.
 */
package com.garratra.hearing.fragment;

import android.app.Dialog;
import android.view.View;

import com.garratra.hearing.testing.FamilyTestThread;

class StartTestDialogListener implements View.OnClickListener {
    final TestAdvancedActivityFamily activity;
    final Dialog dialog;

    StartTestDialogListener(TestAdvancedActivityFamily self, Dialog d) {
        this.activity = self;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (activity.testMode == 1) {
            activity.toneThread = new FamilyTestThread(activity, activity.gridView, activity.currentEarIndex);
            activity.toneThread.setHandler(activity.handler);
            activity.toneThread.start();
        }
        this.dialog.dismiss();
    }
}
