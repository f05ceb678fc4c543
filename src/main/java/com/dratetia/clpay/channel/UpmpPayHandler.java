/*
 * Opens ClPayUpmpActivity with the payment info from the activity in PayContext, and does nothing
 * when no activity is stored.
 */
package com.dratetia.clpay.channel;

import com.dratetia.clpay.view.ClPayUpmpActivity;

public class UpmpPayHandler extends PayHandler {
    @Override
    public void startPay(String payInfo) {
        if (PayContext.getActivity() == null) {
            return;
        }
        ClPayUpmpActivity.start(PayContext.getActivity(), payInfo);
    }
}
