/*
 * Handles the recharge order response and forwards it to the activity's handler: message 0 with
 * the amount and countNum on success, and empty message 1 otherwise.
 */
package com.garratra.hearing.activity;

import android.os.Bundle;
import android.os.Message;

import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.api.EmptyTestListener;

class RechargeOrderCallback extends EmptyTestListener {
    final MyAccountRechargeActivity owner;

    RechargeOrderCallback(MyAccountRechargeActivity m) {
        owner = m;
    }

    @Override
    public void onResultReady(ServerResponse response, String msg, int statusCode) {
        if (response.getCode() == 0) {
            // dealAmount arrives as a string, so "50.00" becomes 50.0f; a missing or non-numeric
            // value makes parseFloat throw.
            float dealAmount = Float.parseFloat((String) response.getParams().get("dealAmount"));
            String countNum = (String) response.getParams().get("countNum");

            Message message = new Message();
            message.what = 0;
            Bundle data = new Bundle();
            data.putString("countNum", countNum);
            data.putFloat("money", dealAmount);
            message.setData(data);

            // The handler, not this callback, starts the payment.
            owner.handler.sendMessage(message);
        } else {
            owner.handler.sendEmptyMessage(1);
        }
    }
}
