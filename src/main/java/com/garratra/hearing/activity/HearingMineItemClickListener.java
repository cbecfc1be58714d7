/*
 * Row click listener for HearingMineActivity whose onItemClick is empty, so a row tap has no
 * effect; row actions go through HearingMineHandler.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

/***
 * 设置项目监听器
 */

class HearingMineItemClickListener implements AdapterView.OnItemClickListener {

    final HearingMineActivity owner;
    HearingMineItemClickListener(HearingMineActivity owner) {this.owner =owner;}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
