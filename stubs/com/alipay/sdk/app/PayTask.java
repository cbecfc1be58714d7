// Stand-in for the Alipay payment SDK, which no registry serves: there is no Alipay to pay through, so pay()
// answers unpaid (resultStatus 6001, cancelled) unless a test's own call to setResultForTest gave another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={操作已经取消。};result={}";
    private static String testResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next pay() calls; null restores the unpaid answer. */
    public static void setResultForTest(String result) {
        testResult = result;
    }

    /**
     * Ignores orderInfo and answers at once, whereas the SDK's pay blocks.
     */
    public String pay(String orderInfo) {
        return testResult != null ? testResult : UNPAID;
    }
}
