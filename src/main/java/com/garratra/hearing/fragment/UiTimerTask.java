/*
 * Timer task that, each time it fires, posts an ArcProgressRunnable built from this task to the
 * activity's UI thread, since views may only change there.
 */
package com.garratra.hearing.fragment;

import java.util.Timer;
import java.util.TimerTask;

class UiTimerTask extends TimerTask {
    final TestBasicActivity activity;
    final Timer timer;

    UiTimerTask(TestBasicActivity self, Timer t) {
        this.activity = self;
        this.timer = t;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new ArcProgressRunnable(this));
    }
}
