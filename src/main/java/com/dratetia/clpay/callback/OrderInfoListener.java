/*
 * Single callback that is handed an OrderInfo once it is available.
 */
package com.dratetia.clpay.callback;

import com.dratetia.clpay.data.OrderInfo;

public interface OrderInfoListener {
    void onOrderInfo(OrderInfo orderInfo);
}
