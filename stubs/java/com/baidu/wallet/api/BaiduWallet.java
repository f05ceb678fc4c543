// Stand-in for the Baidu wallet SDK (com.baidu.wallet.api), which no registry serves. A payment
// handed to it is kept and answered as cancelled (state 2): the order stays unpaid, unless a
// test's own call to answerNextPay() asks for another state, e.g. 0 (paid).
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.android.pay.PayCallBack;

public class BaiduWallet {
    public static final int STATE_CANCELLED = 2;

    private static final BaiduWallet INSTANCE = new BaiduWallet();
    private static Integer nextState;
    private String lastOrder;

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    /** For tests: the state the next doPay() answers with. */
    public static synchronized void answerNextPay(int state) {
        nextState = state;
    }

    public void initWallet(Context context) {
    }

    public void doPay(Context context, String orderInfo, PayCallBack callBack) {
        int state;
        synchronized (BaiduWallet.class) {
            lastOrder = orderInfo;
            state = nextState != null ? nextState : STATE_CANCELLED;
            nextState = null;
        }
        callBack.onPayResult(state, state == 0 ? "支付成功" : "支付取消");
    }

    public String getLastOrder() {
        return lastOrder;
    }
}
