/*
 * Handles a tap on a song row in FunTreatment0210Activity. The adapter is told which row is
 * selected and redrawn, and the activity's selectedIndex is set to the same position.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garratra.hearing.adapter.SongAdapter;

/***
 * 定义一个音乐项目条目点击监听器
 */

class FunTreatment0210ItemClickListener implements AdapterView.OnItemClickListener {

    final FunTreatment0210Activity owner;
    final SongAdapter mAdapter;

    FunTreatment0210ItemClickListener(FunTreatment0210Activity owner,SongAdapter mAdapter) {
        this.owner = owner;
        this.mAdapter = mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        mAdapter.setSelectedIndex(i);
        mAdapter.notifyDataSetChanged();
        // Kept equal to the adapter's selected index, so the activity and the list agree on the
        // chosen row.
        owner.selectedIndex = i;
    }
}
