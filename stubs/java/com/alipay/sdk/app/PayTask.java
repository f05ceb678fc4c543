// Stand-in for Alipay's payment SDK (com.alipay.sdk.app), which no registry serves. As on a phone
// where the payment is not made, pay() answers "6001" (cancelled by the user): the order stays
// unpaid. Only a test's own call to answerNextPay() makes the next pay() answer something else,
// e.g. "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "6001";

    private static String nextStatus;
    private static String lastOrder;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the status the next pay() answers with. */
    public static synchronized void answerNextPay(String resultStatus) {
        nextStatus = resultStatus;
    }

    /** The order string of the last pay(). */
    public static synchronized String getLastOrder() {
        return lastOrder;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            lastOrder = orderInfo;
            status = nextStatus != null ? nextStatus : UNPAID;
            nextStatus = null;
        }
        String memo = "9000".equals(status) ? "" : "用户中途取消";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
