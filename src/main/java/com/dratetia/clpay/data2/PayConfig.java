/*
 * Carries one payment request: order number, amount, callback URLs, an enable flag per channel,
 * and the PayResult entries shown to the user. PayProcessor fills it from channel names, and
 * isValid checks only that amount and order number are present. All flags start false and the
 * channel list starts null.
 */
package com.dratetia.clpay.data2;

import android.text.TextUtils;

import com.dratetia.clpay.data.PayResult;

import java.util.List;

public class PayConfig {
    /**
     * Boxed, unlike the other flags, so setWalletEnabled(null) is stored and getWalletEnabled
     * returns null; unboxing that value throws.
     */
    private Boolean walletEnabled = false;
    private boolean alipayEnabled = false;
    private boolean wechatEnabled = false;
    private boolean baiduEnabled = false;
    private boolean ywtEnabled = false;
    private boolean unionEnabled = false;
    private List<PayResult> channels;
    private String channelCode;
    private String orderNo;
    private String amount;
    private String notifyUrl;
    private String returnUrl;

    public PayConfig() {
    }

    public void setWalletEnabled(Boolean walletEnabled) {
        this.walletEnabled = walletEnabled;
    }

    public void setReserved(boolean reserved) {
    }

    public void setBaiduEnabled(boolean baiduEnabled) {
        this.baiduEnabled = baiduEnabled;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setYwtEnabled(boolean ywtEnabled) {
        this.ywtEnabled = ywtEnabled;
    }

    public Boolean getWalletEnabled() {
        return this.walletEnabled;
    }

    public boolean isAlipayEnabled() {
        return this.alipayEnabled;
    }

    public boolean isBaiduEnabled() {
        return this.baiduEnabled;
    }

    public boolean isUnionEnabled() {
        return this.unionEnabled;
    }

    public boolean isWechatEnabled() {
        return this.wechatEnabled;
    }

    public boolean isYwtEnabled() {
        return this.ywtEnabled;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public void setUnionEnabled(boolean unionEnabled) {
        this.unionEnabled = unionEnabled;
    }

    public void setWechatEnabled(boolean wechatEnabled) {
        this.wechatEnabled = wechatEnabled;
    }

    public List<PayResult> getChannels() {
        return this.channels;
    }

    public void setAlipayEnabled(boolean alipayEnabled) {
        this.alipayEnabled = alipayEnabled;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getAmount() {
        return this.amount;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getChannels.
     */
    public void setChannels(List<PayResult> channels) {
        this.channels = channels;
    }

    /**
     * Both must be non-empty: amount "0.01" with order number "" gives false. The amount is not
     * checked as a number.
     */
    public boolean isValid() {
        if (!TextUtils.isEmpty(this.getAmount()) && !TextUtils.isEmpty(this.getOrderNo())) {
            return true;
        } else {
            return false;
        }
    }
}
