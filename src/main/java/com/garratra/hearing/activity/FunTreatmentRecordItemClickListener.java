package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

/***
 * 定义列表项目条目点击监听器
 */

class FunTreatmentRecordItemClickListener implements AdapterView.OnItemClickListener {


    final FunTreatmentRecordActivity owner;
    FunTreatmentRecordItemClickListener(FunTreatmentRecordActivity owner) {this.owner =owner;}

    /**
     * Row taps have no effect. Removal goes through the what 0 message in
     * FunTreatmentRecordHandler.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
