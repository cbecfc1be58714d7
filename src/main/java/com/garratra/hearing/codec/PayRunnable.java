/*
 * Runs a payment through the SDK's PayTask for the given activity and order string, then passes
 * the returned result string to the requester's handler as a message with what = 1.
 */
package com.garratra.hearing.codec;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付线程
 *
 */
class PayRunnable implements Runnable {

    final DataRequester requester;
    final Activity activity;
    final String payInfo;

    PayRunnable(DataRequester requester, Activity activity, String payInfo) {
        super();
        this.requester = requester;
        this.activity = activity;
        this.payInfo = payInfo;
    }

    /**
     * 线程调用，调用支付宝app支付
     **/
    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口
        String result = alipay.pay(payInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        requester.handler.sendMessage(msg);
    }

}
