/*
 * Holds a cashier request's order data and turns it into a PayConfig whose flags and channel list
 * decide which payment options are offered. The constructor copies order number and amount from
 * the given PayConfig and also keeps that PayConfig as the request, so buildRequest returns it as
 * is. Only when the stored request is null does buildRequest check the fields and build a new one
 * from channel names. Later calls return the same object, so that build runs at most once per
 * processor.
 */
package com.dratetia.clpay.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.dratetia.clpay.R;
import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.data.PayResult;
import com.dratetia.clpay.data2.ClLog;
import com.dratetia.clpay.data2.PayConfig;

import java.util.ArrayList;
import java.util.List;

public class PayProcessor {
    /**
     * Wire names of the channels to offer, matched in buildRequest; null or empty means the built
     * request gets no channel list.
     */
    private String[] channels = null;
    private String orderId;
    private String returnUrl;
    private String notifyUrl;
    private String amount;
    /**
     * Only the value 1 lets cmb_ywt appear; any other value turns the YWT flag off instead.
     */
    private int ywtMode = 1;
    private String payType = "0";
    private Activity activity;
    private PayCallback config;
    private CashierController paramBuilder;
    private com.dratetia.clpay.data2.PayConfig payRequest;

    /**
     * payConfig must not be null: its amount and order number are read at once, and it becomes the
     * request that buildRequest returns.
     */
    protected PayProcessor(CashierController paramBuilder, Activity activity, PayConfig payConfig, PayCallback config) {
        this.paramBuilder = paramBuilder;
        this.activity = activity;
        this.config = config;
        this.amount = payConfig.getAmount();
        this.orderId = payConfig.getOrderNo();
        this.payRequest = payConfig;
    }

    /**
     * Only logs a missing order number, amount or activity through ClLog.error; it throws nothing,
     * so buildRequest carries on with empty values.
     */
    private void checkParams() {
        if (TextUtils.isEmpty(getOrderId())) {
            ClLog.error("订单号为空，请检查参数");
        }

        if (TextUtils.isEmpty(getAmount())) {
            ClLog.error("付款金额为空，请检查参数");
        }

        if (getActivity() == null) {
            ClLog.error("传入activity为空，请检查参数");
        }
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Each name is checked against every known wire name. Unknown names are skipped, duplicates
     * add duplicate entries, and the list keeps the order of channels. Example: {"weixin",
     * "wallet", "alipay"} sets the wechat, wallet and alipay flags and yields two entries, WECHAT
     * then ALIPAY, because wallet only sets a flag.
     */
    public PayConfig buildRequest() {
        if (payRequest == null) {
            checkParams();

            payRequest = new PayConfig();
            payRequest.setOrderNo(getOrderId());
            payRequest.setAmount(getAmount());
            payRequest.setNotifyUrl(notifyUrl);

            if (channels != null && channels.length != 0) {
                List<PayResult> payResults = new ArrayList<>();
                for (String e : channels) { //根据渠道构建修改支付params
                    if (TextUtils.equals(e, "alipay")) {
                        payRequest.setAlipayEnabled(true);
                        PayResult payResult = new PayResult();
                        // Each entry carries a drawable id in code, a display label in message and
                        // its PayChannel.
                        payResult.code = R.drawable.clpay_icon_button_alipay;
                        payResult.message = "支付宝";
                        payResult.channel = PayChannel.ALIPAY;
                        payResults.add(payResult);
                    }
                    if (TextUtils.equals(e, "weixin")) {
                        payRequest.setWechatEnabled(true);
                        PayResult payResult = new PayResult();
                        payResult.code = R.drawable.clpay_icon_button_wechat;
                        payResult.message = "微信支付";
                        payResult.channel = PayChannel.WECHAT;
                        payResults.add(payResult);
                    }
                    if (TextUtils.equals(e, "baidu")) {
                        payRequest.setBaiduEnabled(true);
                        PayResult payResult = new PayResult();
                        payResult.code = R.drawable.clpay_icon_button_baidu;
                        payResult.message = "百度钱包";
                        payResult.channel = PayChannel.BAIDU;
                        payResults.add(payResult);
                    }
                    if (TextUtils.equals(e, "cmb_ywt")) {
                        // With the default mode 1 the bank-card option is flagged and listed;
                        // otherwise its flag is cleared and nothing is listed.
                        if (ywtMode == 1) {
                            payRequest.setYwtEnabled(true);
                            PayResult payResult = new PayResult();
                            payResult.code = R.drawable.clpay_icon_button_ywt;
                            payResult.message = "银行卡支付";
                            payResult.channel = PayChannel.YWT;
                            payResults.add(payResult);
                        } else {
                            payRequest.setYwtEnabled(false);
                        }
                    }
                    // Union gets an icon and a channel but no message text.
                    if (TextUtils.equals(e, "union_widget")) {
                        payRequest.setReserved(true);
                        PayResult payResult = new PayResult();
                        payResult.code = R.drawable.clpay_icon_upmp;
                        payResult.channel = PayChannel.UNION;
                        payResults.add(payResult);
                    }
                    // Wallet is only a flag; it adds no entry to the list.
                    if (TextUtils.equals(e, "wallet")) {
                        payRequest.setWalletEnabled(true);
                    }
                    // Android Pay is listed with its channel only; neither icon nor label is set
                    // here.
                    if (TextUtils.equals(e, "android_pay")) {
                        PayResult payResult = new PayResult();
                        payResult.channel = PayChannel.ANDROIDPAY;
                        payResults.add(payResult);
                    }
                    // huafei also sets the YWT flag. When ywtMode is not 1, the flag ends with
                    // whichever of cmb_ywt and huafei comes last: {"cmb_ywt", "huafei"} leaves it
                    // true, the reverse order leaves it false.
                    if (TextUtils.equals(e, "huafei")) {
                        payRequest.setYwtEnabled(true);
                        PayResult payResult = new PayResult();
                        payResult.code = R.drawable.clpay_icon_button_huafei;
                        payResult.message = "移动话费-资费以实际页面为准";
                        payResult.channel = PayChannel.HUAFEI;
                        payResults.add(payResult);
                    }
                }
                // Set only when channels was non-empty; otherwise the new request's channel list
                // stays null.
                payRequest.setChannels(payResults);
            }
        }
        return payRequest;
    }

    public String getOrderId() {
        return orderId;
    }

    public PayCallback getConfig() {
        return config;
    }

    public int getYwtMode() {
        return ywtMode;
    }

    public String getAmount() {
        return amount;
    }

    public CashierController getParamBuilder() {
        return paramBuilder;
    }
}
