/*
 * Starts ClPayHuafeiWebViewActivity from PayContext's activity and passes the pay string under the
 * "payinfo_key" extra; without an activity the call returns silently.
 */
package com.dratetia.clpay.channel;

import android.content.Intent;

import com.dratetia.clpay.view.ClPayHuafeiWebViewActivity;

public class HuafeiChannel extends PayHandler {

    @Override
    public void startPay(String payInfo) {
        if (PayContext.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(PayContext.getActivity(), ClPayHuafeiWebViewActivity.class);
        intent.putExtra("payinfo_key", payInfo);
        PayContext.getActivity().startActivity(intent);
    }

}
