/*
 * Timer messages for BasicVolumeFragment. While a sweep runs, each message multiplies the
 * amplitude by 1.78 and replays the same step, which posts the next message 3 seconds later. Once
 * more than 15 raises have happened, it shows the timeout dialog and posts nothing further.
 */
package com.garratra.hearing.fragment;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.R;

class BasicVolumeHandler extends Handler {
    final BasicVolumeFragment fragment;

    BasicVolumeHandler(BasicVolumeFragment f) {
        this.fragment = f;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if(fragment.testing){
            if(fragment.retries>15){
                fragment.showConfirmDialog(fragment.getString(R.string.TestBaseTime_out), false);
            }else{
                fragment.amplitude = (float) (fragment.amplitude * 1.78);
                fragment.retries++;
                fragment.playTone(BasicVolumeFragment.currentStep, fragment.amplitude, fragment.earSign);
            }
        }
    }
}
