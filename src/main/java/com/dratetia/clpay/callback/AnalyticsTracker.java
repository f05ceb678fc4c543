/*
 * Receives the payway dialog's outcome: the chosen channel, or a cancel.
 */
package com.dratetia.clpay.callback;

import com.dratetia.clpay.channel.PayChannel;

public interface AnalyticsTracker {
    void onSelect(PayChannel payChannel);

    void onCancel();
}
