/*
 * Row click listener for HearingNearlyActivity's shop list; onItemClick is empty, so tapping a row
 * has no effect.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

/***
 * 条目单击监听器
 */

class HearingNearlyItemClickListener implements AdapterView.OnItemClickListener {

    final HearingNearlyActivity owner;
    HearingNearlyItemClickListener(HearingNearlyActivity owner) {this.owner =owner;}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
