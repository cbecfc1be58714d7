/*
 * When onFinish is called, removes the topic at the stored position from
 * FuncHearingCircleActivity's static topicList, then gives the list back to the adapter and
 * redraws.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class FuncHearingCircleDeleteCallback extends EmptyTestListener {
    final FuncHearingCircleActivity owner;
    final int position;

    FuncHearingCircleDeleteCallback(FuncHearingCircleActivity owner, int position) {this.owner =owner;
        this.position =position;
    }
    @Override
    public void onFinish() {
        super.onFinish();
        FuncHearingCircleActivity.topicList.remove(position);
        owner.adapter.setCircles(FuncHearingCircleActivity.topicList);
        owner.adapter.notifyDataSetChanged();
    }
}
