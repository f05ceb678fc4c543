package com.dratetia.clpay.view;

import com.dratetia.clpay.channel.PayChannel;

/**
 * Pays with the phone bill (话费) on the carrier's web cashier, as {@link ClPayYwtWebViewActivity}
 * does for the bank's.
 */
public class ClPayHuafeiWebViewActivity extends ClPayYwtWebViewActivity {

    @Override
    protected PayChannel channel() {
        return PayChannel.HUAFEI;
    }
}
