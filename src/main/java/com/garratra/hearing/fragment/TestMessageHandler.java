/*
 * Reacts to messages from the tone test thread on the thread that created it, and every message
 * first stops the player. Messages with what 1 to 4 come with an arg1 that picks a branch; each
 * branch counts the results already recorded for one ear, and when that list holds
 * FREQUENCIES.length - 1 entries it sets pendingAction and asks either to switch ears or to end
 * and save, else it shows dialog 6. Messages with what 5 advance the shared static progressValue
 * and redraw the progress.
 */
package com.garratra.hearing.fragment;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.R;

class TestMessageHandler extends Handler {
    final TestAdvancedActivityFamily activity;

    TestMessageHandler(TestAdvancedActivityFamily self) {
        this.activity = self;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        int arg1 = msg.arg1;
        // Stopping the player comes before any branch, so every message, a progress tick included,
        // silences the current tone.
        activity.stopPlayer();
        if (what == 1) {
            switch (arg1) {
                case 0:
                    // A missing recorder counts as zero results, so unless FREQUENCIES has one
                    // entry the else branch and dialog 6 follow.
                    int totalSteps = activity.resultRecorder != null ? activity.resultRecorder.getLeftResults().size() : 0;
                    // Completion is FREQUENCIES.length - 1 recorded results: with a nine-entry
                    // array that is 8, and a count of 7 takes the else branch.
                    if (totalSteps == TestAdvancedActivityFamily.FREQUENCIES.length - 1) {
                        // pendingAction is stored before the prompt, so whatever reads it when the
                        // confirm dialog is answered sees the new value.
                        activity.pendingAction = 2;
                        activity.showConfirm(activity.getString(R.string.test_go_right_desc), false);
                        activity.resetProgress();
                        break;
                    } else {
                        activity.resetProgress();
                        activity.onCreateDialog(6).show();
                        break;
                    }
                case 1:
                    // When useVulCurve is set, this branch counts the left list instead of the
                    // right one; case 0 of what 2 mirrors it, counting right instead of left.
                    int recordedSteps = activity.resultRecorder != null ? TestAdvancedActivityFamily.useVulCurve ? activity.resultRecorder.getLeftResults().size() : activity.resultRecorder.getRightResults().size() : 0;
                    if (recordedSteps == TestAdvancedActivityFamily.FREQUENCIES.length - 1) {
                        activity.pendingAction = 3;
                        activity.showConfirmTwoButtons(activity.getString(R.string.end_test), activity.getString(R.string.save), activity.getString(R.string.confirm_cancel));
                        // The end-of-test branches set progress from step 8 instead of resetting
                        // it, while the ear-switch branches reset it.
                        activity.updateProgressFromStep(8);
                        break;
                    } else {
                        activity.resetProgress();
                        activity.onCreateDialog(6).show();
                        break;
                    }

            }
        } else if (what == 2) {
            switch (arg1) {
                case 0:
                    int totalSteps = activity.resultRecorder != null ? TestAdvancedActivityFamily.useVulCurve ? activity.resultRecorder.getRightResults().size() : activity.resultRecorder.getLeftResults().size() : 0;
                    if (totalSteps == TestAdvancedActivityFamily.FREQUENCIES.length - 1) {
                        activity.pendingAction = 3;
                        activity.showConfirmTwoButtons(activity.getString(R.string.end_test), activity.getString(R.string.save), activity.getString(R.string.confirm_cancel));
                        activity.updateProgressFromStep(8);
                        break;
                    } else {
                        activity.resetProgress();
                        activity.onCreateDialog(6).show();
                        break;
                    }
                case 1:
                    int recordedSteps = activity.resultRecorder != null ? activity.resultRecorder.getRightResults().size() : 0;
                    if (recordedSteps == TestAdvancedActivityFamily.FREQUENCIES.length - 1) {
                        activity.pendingAction = TestAdvancedActivityFamily.ACTION_SWITCH_LEFT;
                        activity.showConfirm(activity.getString(R.string.test_go_left_desc), false);
                        activity.resetProgress();
                        break;
                    } else {
                        activity.resetProgress();
                        activity.onCreateDialog(6).show();
                        break;
                    }

            }
        } else if (what == 3) {
            // what 3 and 4 make the same checks as 1 and 2 but leave the progress bar alone,
            // except on the end-test prompt.
            switch (arg1) {
                case 0:
                    int totalSteps = activity.resultRecorder != null ? activity.resultRecorder.getLeftResults().size() : 0;
                    if (totalSteps == TestAdvancedActivityFamily.FREQUENCIES.length - 1) {
                        activity.pendingAction = 2;
                        activity.showConfirm(activity.getString(R.string.test_go_right_desc), false);
                    } else {
                        activity.onCreateDialog(6).show();
                    }
                    break;
                case 1:
                    int recordedSteps = activity.resultRecorder != null ? activity.resultRecorder.getRightResults().size() : 0;
                    if (recordedSteps == TestAdvancedActivityFamily.FREQUENCIES.length - 1) {
                        activity.pendingAction = 3;
                        activity.showConfirmTwoButtons(activity.getString(R.string.end_test), activity.getString(R.string.save), activity.getString(R.string.confirm_cancel));
                        activity.updateProgressFromStep(8);
                    } else {
                        activity.onCreateDialog(6).show();
                    }
                    break;

            }
        } else if (what == 4) {
            switch (arg1) {
                case 0:
                    // Here a full left list ends the test and a full right list asks to switch to
                    // the left ear, the reverse of the order in what 3.
                    int totalSteps = activity.resultRecorder != null ? activity.resultRecorder.getLeftResults().size() : 0;
                    if (totalSteps == TestAdvancedActivityFamily.FREQUENCIES.length - 1) {
                        activity.pendingAction = 3;
                        activity.showConfirmTwoButtons(activity.getString(R.string.end_test), activity.getString(R.string.save), activity.getString(R.string.confirm_cancel));
                        activity.updateProgressFromStep(8);
                    } else {
                        activity.onCreateDialog(6).show();
                    }
                    break;
                case 1:
                    int recordedSteps = activity.resultRecorder != null ? activity.resultRecorder.getRightResults().size() : 0;
                    if (recordedSteps == TestAdvancedActivityFamily.FREQUENCIES.length - 1) {
                        activity.pendingAction = TestAdvancedActivityFamily.ACTION_SWITCH_LEFT;
                        activity.showConfirm(activity.getString(R.string.test_go_left_desc), false);
                    } else {
                        activity.onCreateDialog(6).show();
                    }
                    break;

            }
        } else if (what == 5) {
            // Each what-5 message adds one and redraws from that step; being static, the count is
            // shared by all instances.
            TestAdvancedActivityFamily.progressValue++;
            activity.updateProgressFromStep(TestAdvancedActivityFamily.progressValue);
        }
    }
}
