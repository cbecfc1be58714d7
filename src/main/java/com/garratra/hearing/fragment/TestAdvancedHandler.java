/*
 * Runs on the activity's handler, and every message first stops the player. Codes 1 to 4 end a
 * test run. arg1 picks the sub-case, and the result list checked is counted against
 * frequencyTable.length - 1. A full list sets nextAction and asks either to move to the other ear
 * or to save. A short list shows dialog 6. Code 5 advances the shared progress count, and code 12
 * shows msg.obj as a toast.
 */
package com.garratra.hearing.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

/**
 * Decides what follows when one ear's test run ends, advances the progress and shows server errors.
 */
class TestAdvancedHandler extends Handler {

    private final TestAdvancedActivity activity;

    TestAdvancedHandler(TestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 only matters for codes 1 to 4.
        int what = msg.what;
        int arg = msg.arg1;
        // Stops playback for every message, progress ticks and errors included.
        activity.stopPlayer();
        switch (what) {
            case 1:
                // A switch block is one scope, so cases 3 and 4 reuse these after setting them to
                // 0 again.
                int leftSize = 0;
                int rightSize = 0;
                switch (arg) {
                    case 0:
                        // Also reused by the sub-case below, which sets it to 0 first.
                        int size = 0;
                        if (activity.resultStore != null) size = activity.resultStore.getLeftResults().size();
                        // A run counts as complete when the list holds one entry fewer than
                        // frequencyTable; for example, a table of 8 needs 7 results. With a null
                        // resultStore, size stays 0.
                        if (size == TestAdvancedActivity.frequencyTable.length - 1) {
                            // Left list full: nextAction becomes 2, the right-ear prompt is shown,
                            // and progress is reset for the next run.
                            activity.nextAction = 2;
                            activity.showConfirm(activity.getString(R.string.test_go_right_desc), false);
                            activity.resetProgress();
                        } else {
                            activity.resetProgress();
                            // Dialog 6 is built by the activity's onCreateDialog and shown
                            // directly.
                            Dialog mDialog = activity.onCreateDialog(6);
                            mDialog.show();
                        }
                        break;
                    case 1:
                        size = 0;
                        if (activity.resultStore != null) {
                            // With isCalibrated set, this branch counts the left list; otherwise
                            // it counts the right list.
                            if (TestAdvancedActivity.isCalibrated) size = activity.resultStore.getLeftResults().size();
                            else size = activity.resultStore.getRightResults().size();
                        }
                        if (size == TestAdvancedActivity.frequencyTable.length - 1) {
                            // Offers save or cancel and sets progress to 8 instead of resetting
                            // it.
                            activity.nextAction = TestAdvancedActivity.ACTION_SAVE;
                            activity.showConfirmTwoButtons(activity.getString(R.string.end_test), activity.getString(R.string.save), activity.getString(R.string.confirm_cancel));
                            activity.showProgress(8);
                        } else {
                            activity.resetProgress();
                            Dialog mDialog = activity.onCreateDialog(6);
                            mDialog.show();
                        }
                        break;
                }
                break;
            case 2:
                switch (arg) {
                    case 0:
                        int size = 0;
                        if (activity.resultStore != null) {
                            // Mirrors code 1: with isCalibrated set the right list is counted,
                            // otherwise the left.
                            if (TestAdvancedActivity.isCalibrated) size = activity.resultStore.getRightResults().size();
                            else size = activity.resultStore.getLeftResults().size();
                        }
                        if (size == TestAdvancedActivity.frequencyTable.length - 1) {
                            activity.nextAction = TestAdvancedActivity.ACTION_SAVE;
                            activity.showConfirmTwoButtons(activity.getString(R.string.end_test), activity.getString(R.string.save), activity.getString(R.string.confirm_cancel));
                            activity.showProgress(8);
                        } else {
                            activity.resetProgress();
                            Dialog mDialog = activity.onCreateDialog(6);
                            mDialog.show();
                        }
                        break;
                    case 1:
                        int size1 = 0;
                        if (activity.resultStore != null) size1 = activity.resultStore.getRightResults().size();
                        if (size1 == TestAdvancedActivity.frequencyTable.length - 1) {
                            // Right list full: asks to go on with the left ear, recorded as
                            // ACTION_RESTART_LEFT.
                            activity.nextAction = TestAdvancedActivity.ACTION_RESTART_LEFT;
                            activity.showConfirm(activity.getString(R.string.test_go_left_desc), false);
                            activity.resetProgress();
                        } else {
                            activity.resetProgress();
                            Dialog mDialog = activity.onCreateDialog(6);
                            mDialog.show();
                        }
                        break;
                }
                break;
            //单耳测试
            case 3:
                switch (arg) {
                    case 0:
                        // Unlike codes 1 and 2, neither branch of code 3 resets progress before
                        // its dialog.
                        leftSize = 0;
                        if (activity.resultStore != null) leftSize = activity.resultStore.getLeftResults().size();
                        if (leftSize == TestAdvancedActivity.frequencyTable.length - 1) {
                            activity.nextAction = 2;
                            activity.showConfirm(activity.getString(R.string.test_go_right_desc), false);
                        } else {
                            Dialog mDialog = activity.onCreateDialog(6);
                            mDialog.show();
                        }
                        break;
                    case 1:
                        rightSize = 0;
                        if (activity.resultStore != null) rightSize = activity.resultStore.getRightResults().size();
                        if (rightSize == TestAdvancedActivity.frequencyTable.length - 1) {
                            activity.nextAction = TestAdvancedActivity.ACTION_SAVE;
                            activity.showConfirmTwoButtons(activity.getString(R.string.end_test), activity.getString(R.string.save), activity.getString(R.string.confirm_cancel));
                            activity.showProgress(8);
                        } else {
                            Dialog mDialog = activity.onCreateDialog(6);
                            mDialog.show();
                        }
                        break;
                }
                break;
            //双耳型测试
            case 4:
                switch (arg) {
                    //左耳测试后不能再测右耳
                    case 0:
                        // A full left list goes straight to the save prompt and does not offer the
                        // right ear.
                        leftSize = 0;
                        if (activity.resultStore != null) leftSize = activity.resultStore.getLeftResults().size();
                        if (leftSize == TestAdvancedActivity.frequencyTable.length - 1) {
                            activity.nextAction = TestAdvancedActivity.ACTION_SAVE;
                            activity.showConfirmTwoButtons(activity.getString(R.string.end_test), activity.getString(R.string.save), activity.getString(R.string.confirm_cancel));
                            activity.showProgress(8);
                        } else {
                            Dialog mDialog = activity.onCreateDialog(6);
                            mDialog.show();
                        }
                        break;
                    case 1:
                        rightSize = 0;
                        if (activity.resultStore != null) rightSize = activity.resultStore.getRightResults().size();
                        if (rightSize == TestAdvancedActivity.frequencyTable.length - 1) {
                            // A full right list asks to test the left ear next; as in code 3,
                            // progress is not reset.
                            activity.nextAction = TestAdvancedActivity.ACTION_RESTART_LEFT;
                            activity.showConfirm(activity.getString(R.string.test_go_left_desc), false);
                        } else {
                            Dialog mDialog = activity.onCreateDialog(6);
                            mDialog.show();
                        }
                        break;
                }
                break;
            case 5:
                // The counter is a static field on TestAdvancedActivity; each code 5 adds one
                // before it is shown.
                TestAdvancedActivity.progress++;
                activity.showProgress(TestAdvancedActivity.progress);
                break;
            //错误信息
            case 12:
                // msg.obj must be a String or null, such as the text TestResultCallback posts;
                // another type throws ClassCastException.
                String errorMessage = (String) msg.obj;
                AppUtils.showToast(activity.context, errorMessage);
                break;
        }
    }
}
