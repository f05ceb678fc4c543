/*
 * Lifecycle callbacks for one payment: start, success with channel, finish, retry.
 */
package com.dratetia.clpay.callback;

import com.dratetia.clpay.channel.PayChannel;

public interface PayStateListener {
    void onStart();

    void onSuccess(PayChannel payChannel);

    void onFinish();

    void onRetry();
}
