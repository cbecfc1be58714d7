/*
 * Drives the topic list load in FuncHearingCircleActivity. The status string goes to
 * onTopicsLoaded, and onStart posts what 3, which FuncHearingCircleHandler turns into
 * finishRefresh.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class FuncHearingCircleCallback extends EmptyTestListener {


    final FuncHearingCircleActivity owner;
    FuncHearingCircleCallback(FuncHearingCircleActivity owner) {this.owner =owner;}

    @Override
    public void onStatusChanged(String status) {
        super.onStatusChanged(status);
        owner.onTopicsLoaded(status);
    }

    @Override
    public void onStart() {
        super.onStart();
        owner.handler.sendEmptyMessage(3);
    }
}
