/*
 * Reacts to a payment result delivered as message 1, with the raw result string in obj parsed by
 * PayResult; other message codes are ignored.
 */
package com.garratra.hearing.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garratra.hearing.codec.PayResult;
import com.garratra.hearing.util.AppUtils;

class PayResultHandler extends Handler {
    final MyAccountRechargeActivity owner;

    PayResultHandler(MyAccountRechargeActivity m) {
        owner = m;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // obj must be a String; the parsed resultStatus decides which branch runs.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.resultStatus;
                // 判断resultStatus 为9000则代表支付成功
                AppUtils.log("msg.obj===" + msg.obj);
                AppUtils.log("msg.resultObj===" + payResult);

                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(owner.context, "支付成功", Toast.LENGTH_SHORT).show();


                    // The recharge amount saved in owner.balance before payment is added to the
                    // cash balance read from settings and written back through setBalance, and
                    // then the screen closes.
                    float balanceBeforePay = owner.settings.getCashBalance();
                    owner.settings.setBalance(balanceBeforePay + owner.balance);


                    owner.finish();
                } else {
                    // Status 8000 only shows a pending toast, with no balance change, and the
                    // screen stays open; every other status shows the memo.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(owner.context, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(owner.context, payResult.memo,
                                Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
