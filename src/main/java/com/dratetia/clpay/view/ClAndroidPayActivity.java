package com.dratetia.clpay.view;

import android.app.Activity;
import android.content.Intent;

import com.dratetia.clpay.channel.PayChannel;
import com.unionpay.UPPayAssistEx;

/**
 * Pays through the phone maker's pay (Samsung/Huawei/Mi Pay ...) by way of the UnionPay plugin;
 * the order id names the maker's pay type.
 */
public class ClAndroidPayActivity extends ClPayUpmpActivity {

    public static final String EXTRA_SE_TYPE = "se_type";

    public static void start(Activity activity, String payInfo, String seType) {
        Intent intent = new Intent(activity, ClAndroidPayActivity.class);
        intent.putExtra(EXTRA_PAY_INFO, payInfo);
        intent.putExtra(EXTRA_SE_TYPE, seType);
        activity.startActivity(intent);
    }

    @Override
    protected PayChannel channel() {
        return PayChannel.ANDROIDPAY;
    }

    @Override
    protected int startPlugin(String tradeNumber) {
        return UPPayAssistEx.startSEPay(this, null, null, tradeNumber, MODE, getIntent().getStringExtra(EXTRA_SE_TYPE));
    }
}
