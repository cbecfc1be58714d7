package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class HearingMineDeleteCallback extends EmptyTestListener {
    final HearingMineActivity owner;
    final int position;
    HearingMineDeleteCallback(HearingMineActivity owner, int position) {this.owner =owner;
        this.position =position;
    }
    @Override
    public void onFinish() {
        super.onFinish();
        // Removes the local row once the request finishes, without checking a result code.
        owner.shopList.remove(position);
        owner.updateCount();
    }
}
