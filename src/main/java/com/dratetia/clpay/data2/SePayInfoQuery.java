/*
 * Looks up the device's UnionPay SE payment info and caches it in PayContext.currentOrder. A
 * cached value goes straight to the listener without calling the SDK. Otherwise the SDK callback
 * either stores an OrderInfo or clears the cache, and the listener gets the result or null.
 * Because failure clears the cache, the next call queries the SDK again.
 */
package com.dratetia.clpay.data2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.clpay.R;
import com.dratetia.clpay.callback.OrderInfoListener;
import com.dratetia.clpay.channel.PayContext;
import com.dratetia.clpay.data.OrderInfo;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

public class SePayInfoQuery {
    /**
     * Maps the code string from the SDK result to an icon drawable by exact match, e.g. "04" gives
     * icon_huawei_pay; any other code, including null, gives -1.
     */
    private static int getSePayIcon(String orderId) {
        if (TextUtils.equals(orderId, "02")) {
            return R.drawable.icon_samsung_pay;
        } else if (TextUtils.equals(orderId, "04")) {
            return R.drawable.icon_huawei_pay;
        } else if (TextUtils.equals(orderId, "27")) {
            return R.drawable.icon_meizu_pay;
        } else if(TextUtils.equals(orderId, "30")) {
            return R.drawable.icon_le_pay;
        }else if (TextUtils.equals(orderId, "21")) {
            return R.drawable.icon_zte_pay;
        } else if (TextUtils.equals(orderId, "25")) {
            return R.drawable.icon_mi_pay;
        }else if(TextUtils.equals(orderId,"33")){
            return R.drawable.icon_vivo_pay;
        }else if(TextUtils.equals(orderId,"32")){
            return R.drawable.icon_smartisan_pay;
        }else {
            return -1;
        }
    }

    public static void querySePayInfo(Context context, final OrderInfoListener listener) {
        if (PayContext.currentOrder != null) {
            listener.onOrderInfo(PayContext.currentOrder);
        } else {
            UPPayAssistEx.getSEPayInfo(context, new UPQuerySEPayInfoCallback() {
                @Override
                public void onError(String code, String desc, String currentOrder, String orderId) {
                    if (listener != null) {
                        PayContext.currentOrder = null;
                    }
                    listener.onOrderInfo(null);
                }

                @Override
                public void onResult(String currentOrder, String orderId, int code, Bundle bundle) {
                    // An empty currentOrder or orderId counts as no result: the cache is cleared
                    // and the listener gets null.
                    if (TextUtils.isEmpty(currentOrder) || TextUtils.isEmpty(orderId)) {
                        if (listener != null) {
                            PayContext.currentOrder = null;
                        }
                        listener.onOrderInfo(null);
                    } else {
                        OrderInfo order = new OrderInfo();
                        order.subject = currentOrder;
                        order.orderId = orderId;
                        // type holds the icon id from getSePayIcon, or -1 for an unknown code.
                        order.type = getSePayIcon(orderId);
                        if (listener != null) {
                            PayContext.currentOrder = order;
                        }
                        listener.onOrderInfo(order);
                    }
                }
            });
        }
    }
}
