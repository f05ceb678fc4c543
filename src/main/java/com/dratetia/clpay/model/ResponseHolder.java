/*
 * Wraps one PaymentResponse that is set at construction and returned unchanged by getResponse;
 * there is no setter.
 */
package com.dratetia.clpay.model;

import com.dratetia.clpay.data.PaymentResponse;

public class ResponseHolder {
    private PaymentResponse response;

    public ResponseHolder(PaymentResponse response) {
        this.response = response;
    }

    public PaymentResponse getResponse() {
        return response;
    }
}
