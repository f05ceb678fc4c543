/*
 * Runs an Alipay payment and maps its result status onto the shared callback helper. startPay
 * needs PayContext's activity, calls the blocking PayTask.pay on a new thread, and posts the
 * returned string back to the main looper. There VoicePlayer parses it, and handleAlipayResult
 * reports success, a cancel or a coded error.
 */
package com.dratetia.clpay.channel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dratetia.clpay.data2.ClLog;

public class AlipayChannel extends PayHandler {
    private PayCallbackHelper helper = new PayCallbackHelper();

    @Override
    public void startPay(final String payInfo) {
        // Without an activity nothing starts and no callback fires.
        if (PayContext.getActivity() == null) {
            return;
        }
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask task = new PayTask(PayContext.getActivity());
                // pay blocks until the Alipay flow ends, which is why this runs on its own thread
                // rather than the main one.
                final String result = task.pay(payInfo, true);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleAlipayResult(result);
                    }
                });
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void handleAlipayResult(String string) {
        VoicePlayer alipayResult = new VoicePlayer(string);
        alipayResult.parse();
        String result = alipayResult.getResultStatus();

        // 9000 dispatches success, 6001 and 6004 dispatch a cancel, and 4000 and 6002 dispatch
        // ALIPAYFAIL or ALIPAYNETERROR; any other status, 8000 included, dispatches nothing.
        if (TextUtils.equals(result, "9000")) {
            helper.dispatchSuccess(PayChannel.ALIPAY);
        } else if (TextUtils.equals(result, "8000")) {
        } else if (TextUtils.equals(result, "4000")) {
            ClLog.error(alipayResult.getMessage());
            helper.dispatchError(PayChannel.ALIPAY, PayErrorCode.ALIPAYFAIL.getCode(), PayErrorCode.ALIPAYFAIL
                    .toString());
        } else if (TextUtils.equals(result, "6001") || TextUtils.equals(result, "6004")) {
            helper.dispatchCancel(PayChannel.ALIPAY);
        } else if (TextUtils.equals(result, "6002")) {
            ClLog.error(alipayResult.getMessage());
            helper.dispatchError(PayChannel.ALIPAY, PayErrorCode.ALIPAYNETERROR.getCode(), PayErrorCode.ALIPAYNETERROR
                    .toString());
        }
    }

}
