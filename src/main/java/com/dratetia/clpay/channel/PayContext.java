/*
 * Static state shared between PayManager and the channel handlers. PayManager sets the listener,
 * config and activity just before it calls a handler's startPay, and the handlers read them back
 * through the getters. Nothing here belongs to an instance, so one payment's values stay visible
 * to every handler until they are overwritten or reset.
 */
package com.dratetia.clpay.channel;

import android.app.Activity;

import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.data.OrderInfo;
import com.dratetia.clpay.data2.PayConfig;

public class PayContext {
    // 支付配置信息
    protected static PayConfig payConfig;
    /**
     * Starts empty and is replaced only when a pay-data reply carries a non-empty key.
     */
    protected static String channelKey = "";
    // 支付状态监听器
    protected static PayCallback payListener;
    public static boolean enabled = true;
    public static OrderInfo currentOrder;

    protected static void setChannelKey(String channelKey) {
        PayContext.channelKey = channelKey;
    }

    // 传入的Activity
    protected static Activity activity;

    protected static Activity getActivity() {
        return PayContext.activity;
    }

    protected static PayCallback getPayListener() {
        return payListener;
    }

    protected static PayConfig getPayConfig() {
        return payConfig;
    }

    protected static String getChannelKey() {
        return channelKey;
    }

    protected static void setPayListener(PayCallback listener) {
        PayContext.payListener = listener;
    }

    protected static void setPayConfig(PayConfig payConfig) {
        PayContext.payConfig = payConfig;
    }

    public static void setActivity(Activity activity) {
        PayContext.activity = activity;
    }

    /**
     * Clears the listener, config and activity, but leaves channelKey, enabled and currentOrder as
     * they were.
     */
    protected static void reset() {
        setPayListener(null);
        setPayConfig(null);
        setActivity(null);
    }

    public static void setStatus(int status) {
    }

    public static void setMode(int mode) {

    }
}
