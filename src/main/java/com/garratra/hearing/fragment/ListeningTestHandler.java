/*
 * Routes step messages for the listening test screen. Code 0 shows the headset choice at step 0,
 * code 1 the noise test at step 1, and code 2 the mode choice at step 2. Each new fragment gets
 * the parent's handler so it can post the next step back here. Other codes are ignored.
 */
package com.garratra.hearing.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Switches the steps of the listening test.
 */
class ListeningTestHandler extends Handler {

    private final ListeningTestFragment fragment;

    ListeningTestHandler(ListeningTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                fragment.showFragment(ChooseHeadsetFragment.newInstance(fragment.handler));
                fragment.selectStep(0);
                break;
            case 1:
                fragment.showFragment(NoiseTestFragment.newInstance(fragment.handler));
                fragment.selectStep(1);
                break;
            case 2:
                fragment.showFragment(ChooseModeFragment.newInstance(fragment.handler));
                fragment.selectStep(2);
                break;
            default:
                break;
        }
    }
}
