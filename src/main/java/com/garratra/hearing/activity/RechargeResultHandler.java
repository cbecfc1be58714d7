/*
 * Performs the second step of a recharge: for message 0 it records the amount and starts payment
 * with the order number, and for message 1 it shows a failure toast.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;

import com.garratra.hearing.util.AppUtils;

class RechargeResultHandler extends Handler {
    final MyAccountRechargeActivity owner;

    RechargeResultHandler(MyAccountRechargeActivity m) {
        owner = m;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 0:
                float dealAmount = msg.getData().getFloat("money");
                String countNum = msg.getData().getString("countNum");
                // The amount is saved here so the payment result handler can add it to the balance
                // after a successful payment.
                owner.balance = dealAmount;
                owner.requester.pay(owner, "" + dealAmount, countNum);

                break;
            case 1:
                AppUtils.showToast(owner.context, "请求失败，请重试");
                break;
        }
        // The loading dialog is closed after any message, whichever branch ran.
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
    }
}
