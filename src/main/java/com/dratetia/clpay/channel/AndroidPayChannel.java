/*
 * Opens ClAndroidPayActivity with the pay string and the current order id; it does nothing, with
 * no callback, when PayContext has no activity or the order id is null or empty.
 */
package com.dratetia.clpay.channel;

import android.text.TextUtils;

import com.dratetia.clpay.data.OrderInfo;
import com.dratetia.clpay.view.ClAndroidPayActivity;

public class AndroidPayChannel extends PayHandler {
    @Override
    public void startPay(String payInfo) {
        if (PayContext.getActivity() == null) {
            return;
        }
        OrderInfo order = PayContext.currentOrder;
        if (order == null || TextUtils.isEmpty(order.orderId)) {
            return;
        }

        ClAndroidPayActivity.start(PayContext.getActivity(), payInfo, PayContext.currentOrder.orderId);
    }
}
