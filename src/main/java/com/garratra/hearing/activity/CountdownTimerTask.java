/*
 * Fires on the Timer's background thread and hands each tick to the UI thread, because Android
 * views may only be changed there.
 */
package com.garratra.hearing.activity;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final HearingBaseActivity owner;

    CountdownTimerTask(HearingBaseActivity h){
        owner = h;
    }

    @Override
    public void run() {
        owner.runOnUiThread(new CountdownRunnable(this));
    }
}
