package com.dratetia.clpay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.clpay.channel.PayCallbackHelper;
import com.dratetia.clpay.channel.PayChannel;
import com.dratetia.clpay.channel.PayErrorCode;
import com.dratetia.clpay.data2.ClLog;
import com.unionpay.UPPayAssistEx;

/**
 * Pays a UnionPay trade number through the UnionPay plugin and reports its answer ("pay_result":
 * success, fail or cancel) to the payment's listener; without the plugin the payment fails.
 */
public class ClPayUpmpActivity extends Activity {

    public static final String EXTRA_PAY_INFO = "payinfo_key";
    /** "00" is UnionPay's production mode. */
    public static final String MODE = "00";

    protected final PayCallbackHelper callbackHelper = new PayCallbackHelper();

    public static void start(Activity activity, String payInfo) {
        Intent intent = new Intent(activity, ClPayUpmpActivity.class);
        intent.putExtra(EXTRA_PAY_INFO, payInfo);
        activity.startActivity(intent);
    }

    protected PayChannel channel() {
        return PayChannel.UNION;
    }

    protected int startPlugin(String tradeNumber) {
        return UPPayAssistEx.startPay(this, null, null, tradeNumber, MODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String tradeNumber = getIntent().getStringExtra(EXTRA_PAY_INFO);
        if (TextUtils.isEmpty(tradeNumber) || startPlugin(tradeNumber) != UPPayAssistEx.PLUGIN_VALID) {
            ClLog.error("银联支付插件不可用");
            callbackHelper.dispatchError(channel(), PayErrorCode.UPMPFAIL.getCode(), PayErrorCode.UPMPFAIL.toString());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = data == null ? null : data.getStringExtra("pay_result");
        if ("success".equalsIgnoreCase(result)) {
            callbackHelper.dispatchSuccess(channel());
        } else if ("cancel".equalsIgnoreCase(result) || result == null) {
            callbackHelper.dispatchCancel(channel());
        } else {
            callbackHelper.dispatchError(channel(), PayErrorCode.UPMPFAIL.getCode(), PayErrorCode.UPMPFAIL.toString());
        }
        finish();
    }
}
