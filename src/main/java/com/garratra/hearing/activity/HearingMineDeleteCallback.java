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
        // ApiClient.delete's DeleteCallback calls this only when the server answered code 0, so
        // the local row goes only after a confirmed delete.
        owner.shopList.remove(position);
        owner.updateCount();
    }
}
