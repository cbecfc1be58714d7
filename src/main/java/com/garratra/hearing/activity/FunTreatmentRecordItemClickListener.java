package com.garratra.hearing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/***
 * 定义列表项目条目点击监听器
 */

class FunTreatmentRecordItemClickListener implements AdapterView.OnItemClickListener {


    final FunTreatmentRecordActivity owner;
    FunTreatmentRecordItemClickListener(FunTreatmentRecordActivity owner) {this.owner =owner;}

    /**
     * A row tap shows the record's result: score1 functional, score2 emotional, score3 severity.
     * Removal goes through the what 0 message in FunTreatmentRecordHandler.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        HashMap<String, Object> record = (HashMap<String, Object>) adapterView.getItemAtPosition(i);
        Intent intent = new Intent(owner.context, TreatmentEvaluatingResultActivity.class);
        intent.putExtra("score1", Integer.parseInt(String.valueOf(record.get("fscore"))));
        intent.putExtra("score2", Integer.parseInt(String.valueOf(record.get("escore"))));
        intent.putExtra("score3", Integer.parseInt(String.valueOf(record.get("cscore"))));
        owner.startActivity(intent);
    }
}
