/*
 * Relays a payment outcome (cancel, success or error) to the listener stored in PayContext. It
 * then calls PayContext.reset() in every case, whether or not a listener was present.
 */
package com.dratetia.clpay.channel;

import com.dratetia.clpay.model.SwitchHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 帮助器
 */
public class PayCallbackHelper {

    public void dispatchCancel(PayChannel channel) {
        if (PayContext.getPayListener() != null) {
            PayContext.getPayListener().onCancel();
        }
        clearCallback();
    }

    /**
     * On success the listener's onStart is called and a SwitchHolder(true) is posted on the
     * default EventBus; both happen only when a listener is set.
     */
    public void dispatchSuccess(PayChannel channelName) {
        if (PayContext.getPayListener() != null) {
            PayContext.getPayListener().onStart();
            SwitchHolder switchHolder = new SwitchHolder(true);
            EventBus.getDefault().post(switchHolder);
        }
        clearCallback();
    }

    public void dispatchError(PayChannel code, int status, String msg) {
        if (PayContext.getPayListener() != null) {
            PayContext.getPayListener().onError(status, msg);
        }
        clearCallback();
    }

    private void clearCallback() {
        PayContext.reset();
    }
}
