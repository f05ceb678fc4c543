/*
 * Lists the payment channels. toString returns each channel's wire name, e.g. WECHAT prints as
 * "weixin"; PayParamBuilder sends that name as the channel parameter and PayProcessor matches
 * channel strings against it.
 */
package com.dratetia.clpay.channel;

/**
 * Description:支付渠道
 */
public enum PayChannel {
    ALIPAY(1, "alipay"), WECHAT(2, "weixin"), BAIDU(3, "baidu"), FENQILE(4, "fql"),
    YWT(5, "cmb_ywt"), WALLET(6, "wallet"), UNION(7, "union_widget"),
    ANDROIDPAY(8, "android_pay"), HUAFEI(9, "huafei");

    private String name;

    PayChannel(int id, String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
