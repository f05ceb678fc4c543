/*
 * Drives one payment from the request to the hand-off to a third-party SDK. pay or payInActivity
 * checks the activity and config and stores them with the callback, then either shows the payway
 * dialog or goes straight to startChannel, which builds a PayHandler and fetches pay data from the
 * server. On a code "1" reply the payload is published to PayContext and passed to the handler's
 * startPay, after which reset clears every field and dismisses the dialogs. Each failure path
 * reports a PayErrorCode through the callback when one is set, logs, and resets. The instance
 * fields hold the state of a single payment in progress.
 */
package com.dratetia.clpay.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dratetia.clpay.R;
import com.dratetia.clpay.api.PayApi;
import com.dratetia.clpay.callback.AnalyticsTracker;
import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.data2.ClLog;
import com.dratetia.clpay.data2.HolderPagerAdapter;
import com.dratetia.clpay.data2.PayConfig;
import com.dratetia.clpay.data2.PayParamBuilder;
import com.dratetia.clpay.view.BaseClpayDialog;
import com.dratetia.clpay.view.PaywaySelectDialog;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Map;

public class PayManager {
    /**
     * Holds the activity only for the current payment; the onResponse in fetchPayData drops any
     * reply that arrives after this has been cleared.
     */
    private Activity activity;
    private PayConfig payParams;
    /**
     * Handler that createChannel built for the selected channel; fetchPayData checks its type to
     * choose which field of the reply to use.
     */
    private PayHandler channel;
    private PayCallback callback;
    private PaywaySelectDialog confirmDialog;
    private BaseClpayDialog payDialog;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Builds the handler for the chosen channel and starts the pay-data request; a channel that
     * createChannel does not map leaves the handler null and ends with PAYCHANNEL.
     */
    private void startChannel(PayChannel channel) {
        if (activity == null) {
            reset();
            return;
        }

        Context context = activity.getApplicationContext();

        this.channel = createChannel(channel);
        if (this.channel == null) {
            if (callback != null) {
                callback.onError(PayErrorCode.PAYCHANNEL.getCode(), PayErrorCode.PAYCHANNEL
                        .toString());
            }

            ClLog.error("支付渠道有误");
            reset();
            return;
        }
        payWithChannel(channel);
    }

    /**
     * Shows the payway picker with the amount and the per-channel enable flags taken from
     * payParams, so payParams must already be set.
     */
    private void showPayDialog() {
        if (activity == null) {
            reset();
            return;
        }

        confirmDialog = new PaywaySelectDialog(activity, R.style.clpay_fullscreen_dialog);
        confirmDialog.setAmount(payParams.getAmount());
        confirmDialog.setAlipayEnabled(payParams.isAlipayEnabled());
        confirmDialog.setWechatEnabled(payParams.isWechatEnabled());
        confirmDialog.setBaiduEnabled(payParams.isBaiduEnabled());
        confirmDialog.setYwtEnabled(payParams.isYwtEnabled());
        confirmDialog.setListener(new AnalyticsTracker() {
            @Override
            public void onSelect(PayChannel channel) {
                // Among the channels that isChannelAvailable lists, only BAIDU can fail this
                // check, hence the Baidu-specific toast.
                if (!isChannelAvailable(channel)) {
                    Context context = activity.getApplicationContext();
                    Toast.makeText(context, "暂不支持百度钱包支付", Toast.LENGTH_SHORT).show();
                    reset();
                    return;
                }

                // 处理外部监听器
                if (callback != null) {
                    // onSuccess here announces the picked channel before any pay data is fetched;
                    // it does not mean the payment has completed.
                    callback.onSuccess(channel);
                }
                // 发起第三方支付
                startChannel(channel);
            }

            // Cancelling the picker reports onCancel and clears all state without making a
            // request.
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
                reset();
            }
        });
        confirmDialog.show();
    }

    /**
     * Only BAIDU is probed at runtime: it counts as available only when Class.forName can load the
     * wallet SDK class, so a build without that SDK gets false.
     */
    private boolean isChannelAvailable(PayChannel channel) {
        String className = "";
        switch (channel) {
            case ALIPAY:
                return true;
            case WECHAT:
                return true;
            case BAIDU:
                className = "com.baidu.wallet.api.BaiduWallet";
                break;
            case FENQILE:
                return true;
            case YWT:
                return true;
            case UNION:
                return true;
            default:
                break;
        }
        try {
            Class<?> c = Class.forName(className);
            String name = c.getName();
            ClLog.debug("className = [" + name + "]");
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Requests pay data for the channel; activity and payParams must already be set or the first
     * two lines throw. Retrofit's enqueue runs the request off the calling thread, and on Android
     * it delivers the callback on the main thread.
     */
    public void fetchPayData(PayChannel channel) {
        final Context context = activity.getApplicationContext();
        Call<String> call = ApiFactory.create(PayApi.class).getPayData(buildRequestParams(context, payParams, channel));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply that arrives after reset has cleared the activity is dropped with no
                // callback.
                if (activity == null) {
                    return;
                }
                String data = response.body();
                if (data != null) {
                    HolderPagerAdapter responseEntity = new HolderPagerAdapter(data);
                    // The server signals success with code "1"; any other code, a missing one
                    // included, is a GETPAYDATA error.
                    if (TextUtils.equals("1", responseEntity.getCode())) {
                        // An empty channel key leaves the previous PayContext value in place.
                        if (!TextUtils.isEmpty(responseEntity.getChannelKey())) {
                            PayContext.setChannelKey(responseEntity.getChannelKey());
                        }

                        // YWT replies carry the payload in the order data field; every other
                        // handler gets the raw pay string.
                        if (PayManager.this.channel != null && PayManager.this.channel instanceof YwtPayHandler) {
                            handleOrderResponse(responseEntity);
                        }else {
                            handleRawPayString(responseEntity.getPayString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA
                                    .toString());
                        }

                        // Logs the server's own message when one is present, otherwise the fixed
                        // text.
                        if (TextUtils.isEmpty(responseEntity.getMessage())) {
                            ClLog.error("支付订单获取失败");
                        }else {
                            ClLog.error(responseEntity.getMessage());
                        }
                        reset();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA
                                .toString());
                    }

                    ClLog.error("支付订单获取失败");
                    reset();
                }
            }

            // Transport failures such as timeouts or no connection take the same GETPAYDATA path
            // as a bad reply.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA
                            .toString());
                }

                ClLog.error("支付订单获取失败");
                reset();
            }
        });
    }


    /**
     * params must be non-null, because isUnionEnabled is read before any check. Union-enabled
     * configs go to CashierController with the same arguments; all others go through payInActivity
     * with no preset channel, so the picker dialog opens.
     */
    public void pay(Activity activity, PayConfig params, PayCallback callback) {
        if (params.isUnionEnabled()) {
            PayContext.setMode(2);
            CashierController controller = new CashierController();
            controller.launchPay(activity, params, callback);
        } else {
            PayContext.setMode(1);
            payInActivity(activity, null, params, callback);
        }
    }

    /**
     * Dismisses only the dialogs that are still showing, so a repeated call does nothing.
     */
    private void dismissDialogs() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Checks and stores the payment, then opens the picker when channel is null or starts that
     * channel directly. The order of the checks matters: a missing activity reports NEEDACTIVITY
     * before the config is examined, and a null or invalid config then reports NOPRICE.
     */
    public void payInActivity(Activity activity, PayChannel channel, PayConfig param, PayCallback callback) {
        PayContext.setMode(1);

        if (activity == null) {
            if (callback != null) {
                callback.onError(PayErrorCode.NEEDACTIVITY.getCode(), PayErrorCode.NEEDACTIVITY
                        .toString());
            }

            ClLog.error("传入activity不可为空");
            reset();
            return;
        }
        if (param == null || !param.isValid()) {
            if (callback != null) {
                callback.onError(PayErrorCode.NOPRICE.getCode(), PayErrorCode.NOPRICE.toString());
            }

            ClLog.error("没有任何订单");
            reset();
            return;
        }

        // 参数赋值
        this.callback = callback;
        // These fields must be set before showPayDialog or startChannel run, because both read
        // them.
        this.payParams = param;
        this.activity = activity;

        try {
            // The amount is parsed as a double: "0" or "0.00" gives 0, which fires onStart and
            // stops with no dialog or request; text such as "abc" throws, is logged, and stops
            // with no callback.
            double price = Double.valueOf(param.getAmount());
            if (price == 0) {
                if (callback != null) {
                    callback.onStart();
                }
                return;
            }
        } catch (Exception e) {
            ClLog.error("订单信息有误");
            return;
        }

        /* 是否传入渠道参数 */
        if (channel == null) {
            // 开启支付Dialog
            showPayDialog();
        } else {
            // A preset channel is checked up front, so an unavailable one never reaches the
            // network.
            if (!isChannelAvailable(channel)) {
                Context context = activity.getApplicationContext();
                Toast.makeText(context, "暂不支持百度钱包支付", Toast.LENGTH_SHORT).show();
                reset();
                return;
            }
            // 打开渠道
            startChannel(channel);
        }
    }

    /**
     * Creates a fresh handler for each payment; any channel not listed returns null, which
     * startChannel reports as PAYCHANNEL.
     */
    private PayHandler createChannel(PayChannel channel) {
        switch (channel) {
            case ALIPAY:
                return new AlipayChannel();
            case WECHAT:
                return new WechatPayHandler();
            case BAIDU:
                return new BaiduChannel();
            case FENQILE:
                return new InstallmentChannel();
            case YWT:
                return new YwtPayHandler();
            case UNION:
                return new UpmpPayHandler();
            default:
                break;
        }
        return null;
    }

    /**
     * Public route to fetchPayData; the handler field should already be set by startChannel,
     * because the reply handling reads it.
     */
    public void payWithChannel(PayChannel channel) {
        fetchPayData(channel);
    }

    // 生成Key-value参数对
    private Map<String, String> buildRequestParams(Context context, PayConfig params, PayChannel channel) {
        // An empty or null return URL selects the serial parameter set; both builders get the same
        // channel, order number and notify URL.
        if (TextUtils.isEmpty(params.getReturnUrl())) {
            return PayParamBuilder.buildSerialPayParams(channel, params.getOrderNo(), params
                    .getNotifyUrl());
        } else {
            return PayParamBuilder.buildPayParams(channel, params.getOrderNo(), params.getNotifyUrl());
        }
    }

    /**
     * Publishes the callback, config and activity to PayContext before startPay, because the
     * handlers read them from there. reset then clears only this manager's fields, so PayContext
     * keeps them for handlers that finish later, such as Alipay's background thread.
     */
    private void handleOrderResponse(HolderPagerAdapter responseEntity) {
        if (responseEntity != null && responseEntity.getOrderData() != null) {
            PayContext.setPayListener(this.callback);
            PayContext.setPayConfig(this.payParams);
            PayContext.setActivity(this.activity);

            if (channel != null) {
                channel.startPay(responseEntity.getOrderData());
            }
        } else {
            if (callback != null) {
                callback.onError(PayErrorCode.NOPAYPARAMS.getCode(), PayErrorCode.NOPAYPARAMS
                        .toString());
            }
            ClLog.error("没有支付信息");
        }
        // reset runs on both branches and after startPay, since it nulls the handler field.
        reset();
    }


    /**
     * Same hand-off as handleOrderResponse, but for the plain pay string; a null or empty string
     * reports NOPAYPARAMS instead.
     */
    private void handleRawPayString(String string) {
        if (TextUtils.isEmpty(string)) {
            if (callback != null) {
                callback.onError(PayErrorCode.NOPAYPARAMS.getCode(), PayErrorCode.NOPAYPARAMS
                        .toString());
            }
            ClLog.error("没有支付信息");
        } else {
            PayContext.setPayListener(this.callback);
            PayContext.setPayConfig(this.payParams);
            PayContext.setActivity(this.activity);

            if (channel != null) {
                channel.startPay(string);
            }
        }
        reset();
    }

    /**
     * Ends the current payment by dismissing open dialogs and nulling every per-payment field;
     * PayContext is not touched, so the values published there outlive this call.
     */
    private void reset() {
        dismissDialogs();
        handler.removeCallbacks(null);
        activity = null;
        payParams = null;
        channel = null;
        callback = null;
        payDialog = null;
        confirmDialog = null;
    }
}
