/*
 * Plain holder that pairs a result code and message with a channel.
 */
package com.dratetia.clpay.data;

import com.dratetia.clpay.channel.PayChannel;

public class PayResult {
    public int code;
    public String message;
    public PayChannel channel;
}
