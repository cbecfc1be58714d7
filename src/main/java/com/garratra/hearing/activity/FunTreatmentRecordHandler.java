/*
 * Handles row action messages for FunTreatmentRecordActivity: what 0 deletes the record whose
 * index is in arg1, and all other codes are ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/***
 * 定义一个消息处理类
 */

class FunTreatmentRecordHandler extends Handler {

    final FunTreatmentRecordActivity owner;

    FunTreatmentRecordHandler(FunTreatmentRecordActivity owner) {this.owner =owner;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int position = msg.arg1; //选中索引
        View view = (View) msg.obj;
        switch (msg.what) {
            case 0:
                // arg1 carries the row index set by whoever sent the message.
                owner.onItemDeleted(position);
                break;
            default:
                break;
        }
    }
}
