package com.dratetia.clpay.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.dratetia.clpay.api.PayApi;
import com.dratetia.clpay.channel.AlipayChannel;
import com.dratetia.clpay.channel.PayCallbackHelper;
import com.dratetia.clpay.channel.PayChannel;
import com.dratetia.clpay.channel.PayErrorCode;
import com.dratetia.clpay.data2.HolderPagerAdapter;
import com.dratetia.clpay.data2.PayConfig;
import com.dratetia.clpay.data2.PayParamBuilder;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Installment pay (花呗分期): the user picks the number of installments; the pay server makes the
 * Alipay order for the order id with that phase ("hbfq"), which then goes to Alipay. Closing the
 * dialog cancels the payment.
 */
public class InstallmentPayDialog {

    public static final String[] PHASES = {"3", "6", "12"};

    private final AlertDialog dialog;
    private final PayCallbackHelper helper;
    private boolean chosen;

    public InstallmentPayDialog(Activity activity, final String orderId, PayCallbackHelper helper, PayConfig config) {
        this.helper = helper;
        String[] labels = new String[PHASES.length];
        for (int i = 0; i < PHASES.length; i++) {
            labels[i] = "分" + PHASES[i] + "期";
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择分期数")
                .setItems(labels, (d, which) -> {
                    chosen = true;
                    requestPay(orderId, PHASES[which]);
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!chosen) {
                    InstallmentPayDialog.this.helper.dispatchCancel(PayChannel.FENQILE);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    private void requestPay(String orderId, String phase) {
        ApiFactory.create(PayApi.class)
                .getPayData(PayParamBuilder.buildPayParams(PayChannel.FENQILE, orderId, phase))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        HolderPagerAdapter answer = response.body() == null ? null : new HolderPagerAdapter(response.body());
                        if (answer != null && TextUtils.equals("1", answer.getCode())
                                && !TextUtils.isEmpty(answer.getPayString())) {
                            new AlipayChannel().startPay(answer.getPayString());
                        } else {
                            fail();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        fail();
                    }
                });
    }

    private void fail() {
        helper.dispatchError(PayChannel.FENQILE, PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA.toString());
    }
}
