/*
 * Runs a cashier checkout session on Android. dispatchPay checks the activity and order, then
 * either opens a payment-method dialog or goes straight to a given channel. The method dialog
 * loads wallet data. Picking a channel either submits the order at once or, when wallet balance is
 * used, first runs an SMS or voice code check in a second dialog. submitPayOrder sends the order,
 * and the server's pay data goes to the channel's handler after the listener, order and activity
 * are placed in PayContext. Each network step is an asynchronous Retrofit callback that reads the
 * shared session fields, and reset clears them to end the session.
 */
package com.dratetia.clpay.channel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dratetia.clpay.R;
import com.dratetia.clpay.api.PayApi;
import com.dratetia.clpay.callback.DialogListener;
import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.callback.PayStateListener;
import com.dratetia.clpay.data2.ApiResponse;
import com.dratetia.clpay.data2.ClLog;
import com.dratetia.clpay.data2.PayConfig;
import com.dratetia.clpay.data2.PayParamBuilder;
import com.dratetia.clpay.data2.PayResponse;
import com.dratetia.clpay.data2.VerifyResponse;
import com.dratetia.clpay.data2.WalletResponse;
import com.dratetia.clpay.model.SwitchHolder;
import com.dratetia.clpay.view.PaywayChannelDialog;
import com.dratetia.clpay.view.VerificationCodeDialog;
import com.dratetia.support.cldata.ApiFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one payment session at a time in its fields. dispatchPay fills them and reset clears them,
 * so every asynchronous callback below first checks activity for null to learn whether the session
 * has ended before it touches any UI.
 */
public class CashierController {

    /**
     * Set in dispatchPay only after the activity and order pass validation, and nulled by reset.
     * It doubles as the flag that a session is still alive.
     */
    private Activity activity;
    private PayCallback payListener;

    /**
     * Order whose amount, channel list, wallet flag, order number and notify URL feed the method
     * dialog and the submitted request.
     */
    private PayConfig payOrder;
    /**
     * Handler built by selectChannel for the chosen channel. submitPayOrder uses its concrete type
     * to decide whether the parsed pay params or the raw pay-data string is passed to startPay.
     */
    private PayHandler payChannel;

    private ProgressDialog progressDialog;
    private PaywayChannelDialog methodDialog;
    private VerificationCodeDialog verifyDialog;

    /**
     * Processor created by createPayParams. buildPayParams reads its mode, amount and pay type, so
     * it must be set before an order is submitted.
     */
    private PayProcessor payParams;
    /**
     * payWithChannel shows a progress dialog only when this is 1, and startPayment sets it back to
     * 0.
     */
    private int stage = 0;

    /**
     * Token and masked phone from the latest successful code request. The verify dialog shows the
     * phone and submits the token with the user's code. reset does not clear either value.
     */
    private String verifyToken;
    private String maskedPhone;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Closes whichever of the three dialogs is visible. The fields keep their references, so reset
     * nulls them separately.
     */
    private void dismissDialogs() {
        if (methodDialog != null && methodDialog.isShowing()) {
            methodDialog.dismiss();
        }
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces any open dialog with the code-entry dialog. On submit it pays with the entered
     * code, on close it cancels and ends the session, on attach it requests an SMS code (type "1")
     * and starts the countdown, and on open it requests a voice code (type "2").
     */
    private void showVerifyDialog(final PayChannel channel) {
        dismissDialogs();

        verifyDialog = new VerificationCodeDialog(activity, R.style.clpay_normal_dialog);
        verifyDialog.setPhone(String.format("已发送至 %s", maskedPhone));
        verifyDialog.setCallback(new DialogListener() {
            @Override
            public void onLink(String verificationCode) {
                // verifyToken is read only when the user submits, so a token replaced by a later
                // resend in sendVerifyCode is the one sent.
                payWithChannel(channel, verifyToken, verificationCode);
            }

            @Override
            public void onClose() {
                if (payListener != null) payListener.onCancel();
                // Cancel is reported before reset, because reset nulls payListener.
                reset();
            }

            @Override
            public void onAttach(View v) {
                sendVerifyCode(channel, "1");
                // The null check covers a reset that runs between the dialog's creation and this
                // callback.
                if (verifyDialog != null) verifyDialog.startCountdown();
            }

            @Override
            public void onOpen() {
                sendVerifyCode(channel, "2");
            }
        });
        verifyDialog.show();
    }

    private boolean isMethodDialogShowing() {
        return methodDialog != null && methodDialog.isShowing();
    }

    /**
     * Pays from balance only, because a null channel later makes buildPayParams and submitPayOrder
     * treat the order as a wallet payment. Without an activity the session is already gone, so it
     * is only cleared.
     */
    private void retryPay() {
        if (activity == null) {
            reset();
            return;
        }
        verifyUserInfo(null);
    }

    /**
     * Asks the server to turn refunds into wallet balance while the method dialog shows its
     * loading state. On code "1" it toasts success, refreshes wallet data through showMethodDialog
     * and posts a SwitchHolder(true) event. Any other code, an empty body or a network failure
     * toasts the server message or a fixed fallback and returns the dialog to its content view.
     */
    private void convertRefundToBalance() {
        if (methodDialog == null) {
            return;
        }
        methodDialog.showLoading();

        Map<String, String> params = PayParamBuilder.buildRefundParams();
        PayApi api = ApiFactory.create(PayApi.class);
        api.getPayData(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null activity means reset ran while the request was in flight, so the reply is
                // dropped.
                if (activity == null) return;

                String responseData = response.body();
                if (!TextUtils.isEmpty(responseData)) {
                    ApiResponse apiResponse = new ApiResponse(responseData);
                    String code = apiResponse.getCode();
                    if (TextUtils.equals(code, "1")) {
                        Toast.makeText(activity, "退款已成功转化成余额", Toast.LENGTH_SHORT).show();
                        // The dialog still exists here, so showMethodDialog skips construction and
                        // only refetches the wallet data.
                        showMethodDialog();
                        EventBus.getDefault().post(new SwitchHolder(true));
                    } else {
                        if (apiResponse.getMessage() == null) {
                            Toast.makeText(activity, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        methodDialog.showContent();
                    }
                } else {
                    Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    methodDialog.showContent();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) return;

                Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                methodDialog.showContent();
            }
        });
    }

    /**
     * Builds, wires and shows the method dialog only once per session, then refreshes wallet data
     * on every call. A second call with the dialog alive therefore just refetches.
     */
    private void showMethodDialog() {
        if (activity == null) {
            reset();
            return;
        }

        if (methodDialog == null) {
            methodDialog = new PaywayChannelDialog(activity, R.style.clpay_fullscreen_dialog);
            methodDialog.setAmount(payOrder.getAmount());
            methodDialog.setChannels(payOrder.getChannels());
            methodDialog.setBalanceEnabled(payOrder.getWalletEnabled());
            methodDialog.loadDiscountInfo(payOrder.getOrderNo());
            // Dialog events map to these actions: onStart cancels the whole session, onSuccess
            // pays with the chosen channel, onFinish pays from balance through retryPay, and
            // onRetry converts refunds to balance.
            methodDialog.setPayListener(new PayStateListener() {
                @Override
                public void onStart() {
                    if (payListener != null) payListener.onCancel();
                    reset();
                }

                @Override
                public void onSuccess(PayChannel channel) {
                    // A channel whose SDK class cannot be loaded ends the session with a toast
                    // before any handler or order is built.
                    if (!isChannelAvailable(channel)) {
                        Toast.makeText(activity.getApplicationContext(), "暂不支持百度钱包支付", Toast.LENGTH_SHORT).show();
                        reset();
                        return;
                    }

                    if (payListener != null) {
                        PayCallback callback = payListener;
                        // The caller learns which channel was picked before selectChannel starts
                        // verification or submission.
                        callback.onSuccess(channel);
                    }
                    selectChannel(channel, false);
                }

                @Override
                public void onFinish() {
                    retryPay();
                }

                @Override
                public void onRetry() {
                    convertRefundToBalance();
                }
            });

            methodDialog.show();
        }
        fetchWalletParams();
    }

    /**
     * Entry point with no preset channel, so dispatchPay opens the method dialog.
     */
    private void dispatchPayStart(Activity clpayActivity, PayConfig clpayOrder, PayCallback callback) {
        dispatchPay(clpayActivity, null, false, clpayOrder, callback);
    }

    /**
     * Maps a channel to its handler. WALLET and any other unlisted value get null, which
     * selectChannel reports as a PAYCHANNEL error.
     */
    private PayHandler createPayChannel(PayChannel channel) {
        switch (channel) {
            case ALIPAY:   return new AlipayChannel();
            case WECHAT:   return new WechatPayHandler();
            case BAIDU:    return new BaiduChannel();
            case FENQILE:  return new InstallmentChannel();
            case YWT:      return new YwtPayHandler();
            case UNION:    return new UpmpPayHandler();
            case ANDROIDPAY: return new AndroidPayChannel();
            case HUAFEI:   return new HuafeiChannel();
            default:       return null;
        }
    }

    /**
     * Stores the processor in payParams as well as returning it, so buildPayParams,
     * fetchWalletParams and startPayment all use the same instance.
     */
    protected PayProcessor createPayParams(Activity clpayActivity, PayConfig clpayOrder, PayCallback callback) {
        payParams = new PayProcessor(this, clpayActivity, clpayOrder, callback);
        return payParams;
    }

    /**
     * Restarts the flow from payParams, so it must follow createPayParams. Stage 0 keeps
     * payWithChannel from showing its progress dialog, and PayContext receives mode 2 and the
     * processor's mode. The processor then supplies the activity, order and callback for a
     * channel-less dispatch.
     */
    public void startPayment() {
        stage = 0;
        PayContext.setMode(2);
        PayContext.setStatus(payParams.getYwtMode());
        dispatchPayStart(payParams.getActivity(), payParams.buildRequest(), payParams.getConfig());
    }

    /**
     * Loads wallet data for the method dialog. On code "1" the dialog leaves its loading state,
     * payParams stores the response params as its return URL, and the dialog receives both the
     * data and the params. Any other code, an empty body or a network failure reports
     * NOWALLETPARAMS to the caller and ends the session.
     */
    private void fetchWalletParams() {
        Map<String, String> params = PayParamBuilder.buildWalletParams();
        PayApi api = ApiFactory.create(PayApi.class);
        api.getPayData(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (activity == null) return;
                // If the user closed the dialog while the request ran, the result is ignored.
                if (!isMethodDialogShowing()) return;

                String responseData = response.body();
                if (!TextUtils.isEmpty(responseData)) {
                    WalletResponse walletResponse = new WalletResponse(responseData);
                    String code = walletResponse.getCode();
                    if (TextUtils.equals(code, "1")) {
                        methodDialog.showContent();
                        if (payParams != null) payParams.setReturnUrl(walletResponse.getParams());
                        methodDialog.setWalletInfo(walletResponse.getData(), walletResponse.getParams());
                    } else {
                        if (payListener != null) {
                            // The server's message is passed through, and it may be null when the
                            // reply carries none.
                            payListener.onError(PayErrorCode.NOWALLETPARAMS.getCode(), walletResponse.getMessage());
                        }
                        ClLog.error("获取钱包数据失败");
                        reset();
                    }
                } else {
                    if (payListener != null) {
                        payListener.onError(PayErrorCode.NOWALLETPARAMS.getCode(), PayErrorCode.NOWALLETPARAMS.toString());
                    }
                    ClLog.error("获取钱包数据失败");
                    reset();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) return;
                if (payListener != null) {
                    payListener.onError(PayErrorCode.NOWALLETPARAMS.getCode(), PayErrorCode.NOWALLETPARAMS.toString());
                }
                ClLog.error("获取钱包数据失败");
                reset();
            }
        });
    }

    @Deprecated
    protected void launchPay(Activity clpayActivity, PayConfig clpayOrder, PayCallback callback) {
        createPayParams(clpayActivity, clpayOrder, callback).getParamBuilder().startPayment();
    }

    // Baidu wallet is only available when its SDK class can be loaded.
    private boolean isChannelAvailable(PayChannel channel) {
        // Every listed channel except BAIDU returns early. The class lookup below runs for BAIDU
        // and for any value this switch does not list.
        String className = "";
        switch (channel) {
            case ALIPAY:    return true;
            case BAIDU:     className = "com.baidu.wallet.api.BaiduWallet";                       break;
            case FENQILE:   return true;
            case WALLET:    return true;
            case WECHAT:    return true;
            case YWT:       return true;
            case UNION:     return true;
            case ANDROIDPAY: return true;
            case HUAFEI:    return true;
        }
        try {
            // Class.forName also initialises the class. Only ClassNotFoundException counts as
            // unavailable, so any other error propagates to the caller.
            Class<?> testClass = Class.forName(className);
            ClLog.debug("className = [" + testClass.getName() + "]");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends the same verification request as verifyUserInfo, but for use without a method dialog:
     * it shows its own progress dialog and reports failures to the caller with error codes. Code
     * "2631" pays at once without a code, "2630" finishes and ends the session, and "1" stores the
     * token and masked phone and opens the code dialog. Codes "9", "10" and "20" toast and report
     * FREQUENTLYREUQEST, SENDSMSFAILED and SAVESMSFAILED.
     */
    private void fetchUserInfo(final PayChannel channel) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在获取余额信息…");
        progressDialog.show();

        Map<String, String> params = PayParamBuilder.buildSmsParams(null);
        PayApi api = ApiFactory.create(PayApi.class);
        api.getPayData(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (activity == null) return;
                // progressDialog is non-null here: it was set before the request, and reset, which
                // nulls it, also nulls activity, which the check above catches.
                progressDialog.dismiss();

                String responseData = response.body();
                // The checks are independent ifs, but a reply has a single code, so at most one
                // branch runs. An unknown code does nothing and leaves the session open.
                if (!TextUtils.isEmpty(responseData)) {
                    VerifyResponse verifyResponse = new VerifyResponse(responseData);
                    if (TextUtils.equals(verifyResponse.getCode(), "2631")) {
                        payWithChannel(channel, null, null);
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "9")) {
                        Toast.makeText(activity, "请求过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
                        if (payListener != null) {
                            payListener.onError(PayErrorCode.FREQUENTLYREUQEST.getCode(), PayErrorCode.FREQUENTLYREUQEST.toString());
                        }
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "2630")) {
                        if (payListener != null) payListener.onFinish();
                        reset();
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "10")) {
                        Toast.makeText(activity, "发送短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                        if (payListener != null) {
                            payListener.onError(PayErrorCode.SENDSMSFAILED.getCode(), PayErrorCode.SENDSMSFAILED.toString());
                        }
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "20")) {
                        Toast.makeText(activity, "缓存短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                        if (payListener != null) {
                            payListener.onError(PayErrorCode.SAVESMSFAILED.getCode(), PayErrorCode.SAVESMSFAILED.toString());
                        }
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "1")) {
                        verifyToken = verifyResponse.getVerifyToken();
                        maskedPhone = verifyResponse.getMaskedPhone();
                        showVerifyDialog(channel);
                    }
                } else {
                    Toast.makeText(activity, "用户信息校验失败，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
                    if (payListener != null) {
                        payListener.onError(PayErrorCode.NOUSERDATA.getCode(), PayErrorCode.NOUSERDATA.toString());
                    }
                    ClLog.error("用户信息校验失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) return;
                progressDialog.dismiss();

                Toast.makeText(activity, "请检查您的网络连接，或稍后再试！", Toast.LENGTH_SHORT).show();
                if (payListener != null) {
                    payListener.onError(PayErrorCode.NOUSERDATA.getCode(), PayErrorCode.NOUSERDATA.toString());
                }
                ClLog.error("用户信息校验失败");
            }
        });
    }

    /**
     * Validation runs before any field is stored. A null activity reports NEEDACTIVITY, and a
     * missing or invalid order reports NOPRICE; both end the session. Otherwise a null channel
     * opens the method dialog, an unavailable channel toasts and resets, WALLET verifies the user
     * with no channel, and any other channel goes to selectChannel.
     */
    private void dispatchPay(Activity clpayActivity, final PayChannel specificChannel, final boolean isAlipay,
                             PayConfig clpayOrder, PayCallback callback) {
        if (clpayActivity == null) {
            if (callback != null) {
                callback.onError(PayErrorCode.NEEDACTIVITY.getCode(), PayErrorCode.NEEDACTIVITY.toString());
            }
            ClLog.error("传入activity不可为空");
            reset();
            return;
        }
        if (clpayOrder == null || !clpayOrder.isValid()) {
            if (callback != null) {
                callback.onError(PayErrorCode.NOPRICE.getCode(), PayErrorCode.NOPRICE.toString());
            }
            ClLog.error("没有任何订单");
            reset();
            return;
        }
        payListener = callback;
        payOrder = clpayOrder;
        activity = clpayActivity;

        // The amount is parsed as a double, so "0" and "0.00" both count as zero. A zero amount
        // calls the callback's onStart and stops without any dialog.
        try {
            double amount = Double.valueOf(clpayOrder.getAmount());
            if (amount == 0) {
                if (callback != null) callback.onStart();
                return;
            }
        } catch (Exception e) {
            ClLog.error("订单信息有误");
            return;
        }

        if (specificChannel == null) {
            showMethodDialog();
        } else if (!isChannelAvailable(specificChannel)) {
            Toast.makeText(clpayActivity.getApplicationContext(), "暂不支持百度钱包支付", Toast.LENGTH_SHORT).show();
            reset();
        } else if (PayChannel.WALLET.equals(specificChannel)) {
            fetchUserInfo(null);
        } else {
            selectChannel(specificChannel, isAlipay);
        }
    }

    /**
     * Ends the session by dismissing the dialogs and nulling the session fields. Callbacks still
     * in flight see the null activity and stop, which is why each one checks it first.
     */
    private void reset() {
        dismissDialogs();
        mainHandler.removeCallbacks(null);

        activity = null;
        payOrder = null;
        payChannel = null;
        payListener = null;
        methodDialog = null;
        progressDialog = null;
        payParams = null;
        verifyDialog = null;
    }

    /**
     * Posts the order with the params from buildPayParams. A reply with code "1" either completes
     * a balance payment or passes pay data to the handler. Any other code, a null body or a
     * network failure reports GETPAYDATA. The session stays open if the verify dialog is showing,
     * with its input cleared so the user can re-enter the code; otherwise it ends.
     */
    private void submitPayOrder(final PayChannel channel, final String verificationToken,
                                final String verificationCode) {
        if (activity == null) {
            if (payListener != null) {
                payListener.onError(PayErrorCode.NEEDACTIVITY.getCode(), PayErrorCode.NEEDACTIVITY.toString());
            }
            ClLog.error("传入activity不可为空");
            reset();
            return;
        }

        PayApi api = ApiFactory.create(PayApi.class);
        api.getPayData(buildPayParams(verificationToken, verificationCode, payOrder, channel)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (activity == null) return;

                String responseData = response.body();
                if (responseData != null) {
                    PayResponse payResponse = new PayResponse(responseData);
                    if (TextUtils.equals("1", payResponse.getCode())) {
                        // No channel means the order is paid entirely from the wallet balance
                        if (channel == null) {
                            // Status "success" is reported through onStart, the same callback
                            // dispatchPay uses for a zero amount. Any other status reports
                            // WALLETFAIL with the server message when there is one.
                            if (TextUtils.equals(payResponse.getStatus(), "success")) {
                                if (payListener != null) payListener.onStart();
                                EventBus.getDefault().post(new SwitchHolder(true));
                                ClLog.error("余额直接支付成功");
                            } else {
                                if (TextUtils.isEmpty(payResponse.getMessage())) {
                                    if (payListener != null) payListener.onError(PayErrorCode.WALLETFAIL.getCode(), PayErrorCode.WALLETFAIL.toString());
                                    ClLog.error("余额直接支付失败");
                                } else {
                                    if (payListener != null) payListener.onError(PayErrorCode.WALLETFAIL.getCode(), payResponse.getMessage());
                                    ClLog.error(payResponse.getMessage());
                                }
                            }
                            reset();
                        } else {
                            // Only a non-empty key replaces the one held in PayContext.
                            if (!TextUtils.isEmpty(payResponse.getChannelKey())) {
                                PayContext.setChannelKey(payResponse.getChannelKey());
                            }
                            if (payChannel != null) {
                                // These two handlers take the parsed pay params, and every other
                                // handler takes the raw pay-data string.
                                if (payChannel instanceof YwtPayHandler || payChannel instanceof HuafeiChannel) {
                                    handlePayParams(payResponse);
                                } else {
                                    handlePayData(payResponse.getPayData());
                                }
                            }
                        }
                    } else {
                        if (payListener != null) {
                            if (TextUtils.isEmpty(payResponse.getMessage())) {
                                payListener.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA.toString());
                            } else {
                                payListener.onError(PayErrorCode.GETPAYDATA.getCode(), payResponse.getMessage());
                            }
                        }
                        if (TextUtils.isEmpty(payResponse.getMessage())) {
                            ClLog.error("支付订单获取失败");
                        } else {
                            ClLog.error(payResponse.getMessage());
                        }

                        // handleBackPressed is used here for its effect: when the verify dialog is
                        // showing, it clears the code input and returns true.
                        if (handleBackPressed()) {
                            Toast.makeText(activity, payResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            reset();
                        }
                    }
                } else {
                    if (payListener != null) {
                        payListener.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA.toString());
                    }
                    ClLog.error("支付订单获取失败");

                    if (handleBackPressed()) {
                        Toast.makeText(activity, "网络异常，请检查网络后提交", Toast.LENGTH_SHORT).show();
                    } else {
                        reset();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) return;
                if (payListener != null) {
                    payListener.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA.toString());
                }
                ClLog.error("支付订单获取失败");

                if (handleBackPressed()) {
                    Toast.makeText(activity, "网络异常，请检查网络后提交", Toast.LENGTH_SHORT).show();
                } else {
                    reset();
                }
            }
        });
    }

    /**
     * Creates the handler for the channel, then chooses the next step. With the method dialog, a
     * balance-to-use of "0" submits directly and any other balance first needs SMS verification.
     * Without the dialog, isAlipay asks for verification through fetchUserInfo; otherwise the
     * order is submitted directly.
     */
    private void selectChannel(PayChannel channel, boolean isAlipay) {
        if (activity == null) {
            reset();
            return;
        }

        payChannel = createPayChannel(channel);
        if (payChannel == null) {
            if (payListener != null) {
                payListener.onError(PayErrorCode.PAYCHANNEL.getCode(), PayErrorCode.PAYCHANNEL.toString());
            }
            ClLog.error("支付渠道有误");
            reset();
            return;
        }
        if (methodDialog != null) {
            if (TextUtils.equals(methodDialog.getBalanceToUse(), "0")) {
                payWithChannel(channel, null, null);
            } else {
                verifyUserInfo(channel);
            }
        } else if (isAlipay) {
            fetchUserInfo(channel);
        } else {
            payWithChannel(channel, null, null);
        }
    }

    /**
     * Sends the verification request while the method dialog shows loading, so it requires
     * methodDialog to be non-null. It handles the same codes as fetchUserInfo, but failures toast
     * and restore the dialog's content instead of reporting errors, and replies that arrive after
     * the dialog closed are dropped.
     */
    private void verifyUserInfo(final PayChannel channel) {
        methodDialog.showLoading();

        Map<String, String> params = PayParamBuilder.buildSmsParams(null);
        PayApi api = ApiFactory.create(PayApi.class);
        api.getPayData(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (activity == null) return;
                if (!isMethodDialogShowing()) return;

                String responseData = response.body();
                if (!TextUtils.isEmpty(responseData)) {
                    VerifyResponse verifyResponse = new VerifyResponse(responseData);
                    if (TextUtils.equals(verifyResponse.getCode(), "2631")) {
                        payWithChannel(channel, null, null);
                    }

                    if (TextUtils.equals(verifyResponse.getCode(), "9")) {
                        Toast.makeText(activity, "请求过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
                        methodDialog.showContent();
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "2630")) {
                        if (payListener != null) {
                            payListener.onFinish();
                        }
                        reset();
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "10")) {
                        Toast.makeText(activity, "发送短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                        methodDialog.showContent();
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "20")) {
                        Toast.makeText(activity, "缓存短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                        methodDialog.showContent();
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "1")) {
                        verifyToken = verifyResponse.getVerifyToken();
                        maskedPhone = verifyResponse.getMaskedPhone();
                        // showVerifyDialog dismisses the method dialog, but the field keeps its
                        // reference, so buildPayParams can still read the chosen balance.
                        showVerifyDialog(channel);
                    }
                } else {
                    methodDialog.showContent();
                    Toast.makeText(activity, "用户信息校验失败，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
                    ClLog.error("用户信息校验失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) return;

                methodDialog.showContent();
                Toast.makeText(activity, "请检查您的网络连接，或稍后再试！", Toast.LENGTH_SHORT).show();
                ClLog.error("用户信息校验失败");
            }
        });
    }

    /**
     * Requests a new code of the given type from inside the verify dialog. Code "1" toasts which
     * kind was sent and replaces verifyToken and maskedPhone, so the next submission carries the
     * newest token; the phone text already shown is not updated. Code "2631" pays at once, "2630"
     * finishes and resets, and the other codes only toast.
     */
    private void sendVerifyCode(final PayChannel channel, final String type) {
        Map<String, String> data = PayParamBuilder.buildSmsParams(type);
        PayApi api = ApiFactory.create(PayApi.class);
        api.getPayData(data).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (activity == null) return;

                String responseData = response.body();
                if (!TextUtils.isEmpty(responseData)) {
                    VerifyResponse verifyResponse = new VerifyResponse(responseData);
                    if (TextUtils.equals(verifyResponse.getCode(), "2631")) {
                        payWithChannel(channel, null, null);
                    }

                    if (TextUtils.equals(verifyResponse.getCode(), "9")) {
                        Toast.makeText(activity, "请求过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "2630")) {
                        if (payListener != null) {
                            payListener.onFinish();
                        }
                        reset();
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "10")) {
                        Toast.makeText(activity, "发送短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "20")) {
                        Toast.makeText(activity, "缓存短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                    }
                    if (TextUtils.equals(verifyResponse.getCode(), "1")) {
                        // Type "1" is an SMS code, anything else a voice call
                        if (TextUtils.equals("1", type)) {
                            Toast.makeText(activity, "短信已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "语音验证码已发送，请留意来电", Toast.LENGTH_SHORT).show();
                        }
                        verifyToken = verifyResponse.getVerifyToken();
                        maskedPhone = verifyResponse.getMaskedPhone();
                    }
                } else {
                    Toast.makeText(activity, "用户信息校验失败，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
                    ClLog.error("用户信息校验失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) return;

                Toast.makeText(activity, "请检查您的网络连接，或稍后再试！", Toast.LENGTH_SHORT).show();
                ClLog.error("用户信息校验失败");
            }
        });
    }

    /**
     * Submits the order. Callers pass a null token and code when no verification was done.
     */
    public void payWithChannel(final PayChannel channel, final String token, final String code) {
        if (stage == 1) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在获取支付信息..");
            progressDialog.show();
        }
        submitPayOrder(channel, token, code);
    }

    /**
     * With getYwtMode() equal to 2 and a channel, serial-pay params built from the order number
     * and notify URL are used. Otherwise the value starts as the dialog's balance-to-use, or "0"
     * with no dialog. A "0" with no channel becomes the processor's amount, and a remaining "0"
     * falls back to the processor's pay type. For example, a balance of "5" sends "5", a balance
     * of "0" with ALIPAY sends getPayType(), and no dialog and no channel sends getAmount().
     */
    private Map<String, String> buildPayParams(String token, String code, PayConfig order, PayChannel channel) {
        if (payParams.getYwtMode() == 2 && channel != null) {
            return PayParamBuilder.buildSerialPayParams(channel, order.getOrderNo(), order.getNotifyUrl());
        }

        String operationType;
        if (methodDialog != null) {
            operationType = methodDialog.getBalanceToUse();
        } else {
            operationType = "0";
        }
        if ("0".equals(operationType) && channel == null) {
            operationType = payParams.getAmount();
        }
        String payType = "0".equals(operationType) ? payParams.getPayType() : operationType;
        return PayParamBuilder.buildPayNewParams(payType, token, code, channel, order.getOrderNo(), order.getNotifyUrl());
    }

    /**
     * Stores the listener, order and activity in PayContext, then gives the response's parsed
     * params to the handler. Null params report NOPAYPARAMS instead. The session ends either way,
     * because reset runs unconditionally after the handler is started.
     */
    private void handlePayParams(PayResponse payResponse) {
        if (payResponse == null || payResponse.getPayParams() == null) {
            if (payListener != null) {
                payListener.onError(PayErrorCode.NOPAYPARAMS.getCode(), PayErrorCode.NOPAYPARAMS.toString());
            }
            ClLog.error("没有支付信息");
        } else {
            PayContext.setPayListener(payListener);
            PayContext.setPayConfig(payOrder);
            PayContext.setActivity(activity);
            if (payChannel != null) {
                payChannel.startPay(payResponse.getPayParams());
            }
        }
        reset();
    }

    /**
     * Follows the same steps as handlePayParams, for handlers that take the raw pay-data string. A
     * null or empty string reports NOPAYPARAMS.
     */
    private void handlePayData(String payData) {
        if (TextUtils.isEmpty(payData)) {
            if (payListener != null) {
                payListener.onError(PayErrorCode.NOPAYPARAMS.getCode(), PayErrorCode.NOPAYPARAMS.toString());
            }
            ClLog.error("没有支付信息");
        } else {
            PayContext.setPayListener(payListener);
            PayContext.setPayConfig(payOrder);
            PayContext.setActivity(activity);
            if (payChannel != null) {
                payChannel.startPay(payData);
            }
        }
        reset();
    }

    /**
     * Returns true when the verify dialog is showing, clearing its input instead of closing it,
     * and false otherwise.
     */
    public boolean handleBackPressed() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.resetInput();
            return true;
        }
        return false;
    }
}
