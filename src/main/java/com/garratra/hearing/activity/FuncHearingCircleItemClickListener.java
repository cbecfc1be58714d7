/*
 * Opens FunCircleDetailActivity for a tapped topic, passing the topic as the value extra and
 * recording its index in the static selectedIndex.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/***
 * 选中项目条目事件
 */

class FuncHearingCircleItemClickListener implements AdapterView.OnItemClickListener {


    final FuncHearingCircleActivity owner;
    FuncHearingCircleItemClickListener(FuncHearingCircleActivity owner) {this.owner =owner;}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is skipped and every other position is shifted down one, so a tap on row 3
        // opens topic 2.
        if (position > 0) {
           FuncHearingCircleActivity.selectedIndex = position - 1;
            Intent intent = new Intent(owner.context, FunCircleDetailActivity.class);
            intent.putExtra("value", FuncHearingCircleActivity.topicList.get(position - 1));
            owner.startActivity(intent);
        }
    }
}
