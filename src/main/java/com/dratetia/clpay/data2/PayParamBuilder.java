/*
 * Builds the string parameter maps sent to the server for payment actions. Every map has c=order
 * and platform=app, and v names the action: pay, pay2, query, getUserWallet, payNew,
 * refundApplyAll or sendSMS. Optional values are added only when non-empty. The maps are HashMaps,
 * so key order is not kept.
 */
package com.dratetia.clpay.data2;

import android.text.TextUtils;

import com.dratetia.clpay.channel.PayChannel;

import java.util.HashMap;
import java.util.Map;

public class PayParamBuilder {

    /**
     * Example: (ALIPAY, "A1", null) gives c=order, v=pay, platform=app, channel=alipay,
     * order_id=A1 and no hbfq. order_id is put even when orderNo is null.
     */
    public static Map<String, String> buildPayParams(PayChannel channel, String orderNo, String phase) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "pay");
        params.put("platform", "app");

        // The channel value is the enum's wire name from toString, not its constant name.
        if (channel != null && !TextUtils.isEmpty(channel.toString())) {
            params.put("channel", channel.toString());
        }

        params.put("order_id", orderNo);
        if (!TextUtils.isEmpty(phase)) {
            params.put("hbfq", phase);
        }
        return params;
    }

    /**
     * Works like buildPayParams, but with v=pay2 and a serial_number key in place of order_id.
     */
    public static Map<String, String> buildSerialPayParams(PayChannel channel, String serialNumber, String phase) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "pay2");
        params.put("platform", "app");

        if (channel != null && !TextUtils.isEmpty(channel.toString())) {
            params.put("channel", channel.toString());
        }

        params.put("serial_number", serialNumber);
        if (!TextUtils.isEmpty(phase)) {
            params.put("hbfq", phase);
        }
        return params;
    }

    /**
     * Unlike the other builders, channel is a raw string and is put without a check, even when
     * empty or null.
     */
    public static Map<String, String> buildQueryParams(String channel, String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "query");
        params.put("platform", "app");
        params.put("channel", channel);
        params.put("order_id", orderNo);
        return params;
    }

    public static Map<String, String> buildWalletParams() {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "getUserWallet");
        params.put("platform", "app");
        return params;
    }

    public static Map<String, String> buildPayNewParams(String wallet, String retIdx, String captcha, PayChannel channel, String orderNo, String phase) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "payNew");
        params.put("platform", "app");
        params.put("order_id", orderNo);

        if (channel != null && !TextUtils.isEmpty(channel.toString())) {
            params.put("channel", channel.toString());
        }

        // wallet defaults to "0" when empty or null.
        if (!TextUtils.isEmpty(wallet)) {
            params.put("wallet", wallet);
        } else {
            params.put("wallet", "0");
        }

        if (!TextUtils.isEmpty(phase)) {
            params.put("hbfq", phase);
        }

        // ret_idx and captcha go in together or not at all: both must be non-empty.
        if (!TextUtils.isEmpty(retIdx) && !TextUtils.isEmpty(captcha)) {
            params.put("ret_idx", retIdx);
            params.put("captcha", captcha);
        }

        return params;
    }

    public static Map<String, String> buildRefundParams() {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "refundApplyAll");
        params.put("platform", "app");
        return params;
    }

    public static Map<String, String> buildSmsParams(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "sendSMS");
        params.put("platform", "app");
        // type defaults to "1" when empty or null.
        if (TextUtils.isEmpty(type)) {
            params.put("type", "1");
        } else {
            params.put("type", type);
        }
        return params;
    }
}
