/*
 * Routes step messages from the child fragments of the family test screen. Each code shows a new
 * child fragment built with the parent's handler, so that fragment can post the next step back
 * here, and it highlights one step. Code 0 opens the headset test at step 1. Code 3 opens the
 * start screen at step 2. Code 2 opens basic volume at step 3 and passes msg.arg1 as earSign.
 * Other codes do nothing.
 */
package com.garratra.hearing.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Switches the steps of the family listening test.
 */
class FamilyTestHandler extends Handler {

    private final ListeningTestFamilyFragment fragment;

    FamilyTestHandler(ListeningTestFamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                fragment.showFragment(TestHeadsetFragment.newInstance(fragment.handler));
                fragment.selectStep(1);
                break;
            case 2:
                Bundle bundle = new Bundle();
                bundle.putInt("earSign", msg.arg1);
                fragment.showFragment(BasicVolumeFragment.newInstance(fragment.handler, bundle));
                fragment.selectStep(3);
                break;
            case 3:
                fragment.showFragment(TestStartFragment.newInstance(fragment.handler));
                fragment.selectStep(2);
                break;
        }
    }
}
