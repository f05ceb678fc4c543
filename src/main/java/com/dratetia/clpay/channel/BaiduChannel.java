/*
 * Hands the pay string to the Baidu Wallet SDK using PayContext's activity, initialising the
 * wallet on every startPay before calling doPay.
 */
package com.dratetia.clpay.channel;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;

public class BaiduChannel extends PayHandler {
    private PayCallBack callback;

    public BaiduChannel() {
        new PayCallbackHelper();
        callback = new PayCallBack() {};
    }

    @Override
    public void startPay(final String payInfo) {
        if (PayContext.getActivity() == null) {
            return;
        }
        // With no activity there is no SDK call and no callback.
        BaiduWallet.getInstance().initWallet(PayContext.getActivity());
        BaiduWallet.getInstance().doPay(PayContext.getActivity(), payInfo, callback);
    }
}
