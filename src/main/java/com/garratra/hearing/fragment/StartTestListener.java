/*
 * Dialog button handler. When the activity's testType is 1, it builds a fresh ChannelTestThread
 * for the table view and current ear, gives it the activity's handler and starts it. The dialog is
 * closed whatever the test type.
 */
package com.garratra.hearing.fragment;

import android.app.Dialog;
import android.view.View;

import com.garratra.hearing.testing.ChannelTestThread;

/**
 * Starts a new test thread for test type 1 and dismisses the dialog.
 */
class StartTestListener implements View.OnClickListener {

    private final TestAdvancedActivity activity;
    private final Dialog dialog;

    StartTestListener(TestAdvancedActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (activity.testType == 1) {
            activity.hearingTester = new ChannelTestThread(activity, activity.tableView, activity.currentEar);
            // The handler is set before start, so the thread has its target for messages from its
            // first step.
            activity.hearingTester.setHandler(activity.handler);
            activity.hearingTester.start();
        }
        dialog.dismiss();
    }
}
