/*
 * Handles a tap on a song row in FunTreatmentActivity. The adapter marks the tapped row and
 * redraws, and the activity's currentIndex is moved to that row.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garratra.hearing.adapter.SongAdapter;

/***
 * 定义一个音乐项目条目点击监听器
 */

class FunTreatmentItemClickListener implements AdapterView.OnItemClickListener {

    final FunTreatmentActivity owner;
    final SongAdapter mAdapter;

    FunTreatmentItemClickListener(FunTreatmentActivity owner,SongAdapter mAdapter) {
        this.owner = owner;
        this.mAdapter = mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        mAdapter.setSelectedIndex(i);
        mAdapter.notifyDataSetChanged();
        // The download and message handlers compare against currentIndex to decide whose progress
        // and playback apply.
        owner.currentIndex =i;
    }
}
