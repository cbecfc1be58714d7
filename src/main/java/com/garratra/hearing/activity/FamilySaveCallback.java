/*
 * Turns a save response into a handler message; on code 0 it swaps in an add or edit success text
 * and marks the result as changed.
 */
package com.garratra.hearing.activity;

import android.os.Message;
import android.text.TextUtils;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;

class FamilySaveCallback extends EmptyTestListener {
    final MyFamilyAddActivity owner;

    FamilySaveCallback(MyFamilyAddActivity m){
        owner = m;
    }

    @Override
    public void onResultReady(ServerResponse response, String msg, int statusCode) {
        if(response.getCode() == 0) {
            // An empty userId means a new member was added; otherwise an existing one was edited.
            msg = TextUtils.isEmpty(owner.userId) ? "添加成功" : "修改成功";
            owner.resultChanged = true;
        }
        Message message = new Message();
        message.what = 0;
        message.obj = msg;
        // resultChanged is set before sending, so the handler sees it when it shows the toast.
        owner.handler.sendMessage(message);
    }
}
