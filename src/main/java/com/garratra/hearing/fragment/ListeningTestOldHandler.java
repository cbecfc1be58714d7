/*
 * Routes step messages for the old listening test screen. Code 0 shows the noise test, 1 the
 * volume test, 2 the headset test and 3 the start screen. The highlighted step is always one above
 * the code, from 1 to 4. Each fragment receives the parent's handler so it can post the next code
 * here. Other codes do nothing.
 */
package com.garratra.hearing.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Switches the steps of the old listening test.
 */
class ListeningTestOldHandler extends Handler {

    private final ListeningTestFragmentOld fragment;

    ListeningTestOldHandler(ListeningTestFragmentOld fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                fragment.showFragment(NoiseTestFragment.newInstance(fragment.handler));
                fragment.selectStep(1);
                break;
            case 1:
                fragment.showFragment(TestVolumeFragment.newInstance(fragment.handler));
                fragment.selectStep(2);
                break;
            case 2:
                fragment.showFragment(TestHeadsetFragment.newInstance(fragment.handler));
                fragment.selectStep(3);
                break;
            case 3:
                fragment.showFragment(TestStartFragment.newInstance(fragment.handler));
                fragment.selectStep(4);
                break;
        }
    }
}
