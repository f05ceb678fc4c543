/*
 * Launches ClPayYwtWebViewActivity from the PayContext activity, passing the payment info under
 * the extra key "payinfo_key", which the receiving activity must read with that same key. Nothing
 * happens when no activity is stored.
 */
package com.dratetia.clpay.channel;

import android.content.Intent;

import com.dratetia.clpay.view.ClPayYwtWebViewActivity;

public class YwtPayHandler extends PayHandler {
    @Override
    public void startPay(String payInfo) {
        if (PayContext.getActivity() == null) {
            return;
        }
        Intent in = new Intent(PayContext.getActivity(), ClPayYwtWebViewActivity.class);
        in.putExtra("payinfo_key", payInfo);
        PayContext.getActivity().startActivity(in);
    }
}
