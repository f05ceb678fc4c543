/*
 * PayManager reports channel choice, cancel, zero-amount start and coded errors through these.
 */
package com.dratetia.clpay.callback;

import com.dratetia.clpay.channel.PayChannel;

public interface PayCallback {
    void onStart();
    void onSuccess(PayChannel payChannel);
    void onFinish();
    void onCancel();
    void onError(int code, String desc);
}
