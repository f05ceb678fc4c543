package com.dratetia.clpay.channel;

public class PayHandler {
    // overridden by each channel's handler
    public void startPay(String payInfo) {
        throw new NullPointerException();
    }
}
