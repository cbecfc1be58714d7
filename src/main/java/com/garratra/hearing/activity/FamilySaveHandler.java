/*
 * Shows the save outcome on the handler's thread and closes the form with RESULT_OK only after a
 * successful save.
 */
package com.garratra.hearing.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.util.AppUtils;

class FamilySaveHandler extends Handler {
    final MyFamilyAddActivity owner;

    FamilySaveHandler(MyFamilyAddActivity m) {
        owner = m;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                String message = (String) msg.obj;
                AppUtils.showToast(owner.context, message);
                // Without a successful save the form stays open with its input, so the user can
                // retry.
                if (owner.resultChanged) {
                    owner.setResult(Activity.RESULT_OK);
                    owner.finish();
                }
                break;
        }
    }
}
