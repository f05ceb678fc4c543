/*
 * Shows an InstallmentPayDialog for the given id, with the shared callback helper and PayContext's
 * config; a null or empty id does nothing.
 */
package com.dratetia.clpay.channel;

import android.text.TextUtils;

import com.dratetia.clpay.view.InstallmentPayDialog;

public class InstallmentChannel extends PayHandler {
    private PayCallbackHelper helper = new PayCallbackHelper();

    @Override
    public void startPay(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        new InstallmentPayDialog(PayContext.activity, id, helper, PayContext.getPayConfig()).show();
    }
}
