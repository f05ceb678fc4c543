/*
 * Bottom-sheet payment dialog that lists the channels handed in through setChannels, shows the
 * amount, and offers wallet balance and refund options. The caller sets the amount, channels and
 * balance flag before show, because onCreate builds the views from them. It calls setWalletInfo
 * only after show, since that method writes to views found in initViews. The dialog opens in a
 * loading state and stays there until showContent is called, and picking a channel returns it to
 * loading. Picks, cancels, balance and refund actions go to the PayStateListener, while discount
 * text reaches each channel row through an EventBus post from loadDiscountInfo.
 */
package com.dratetia.clpay.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.clpay.R;
import com.dratetia.clpay.callback.OrderInfoListener;
import com.dratetia.clpay.callback.PayStateListener;
import com.dratetia.clpay.channel.PayChannel;
import com.dratetia.clpay.channel.PayContext;
import com.dratetia.clpay.data.OrderInfo;
import com.dratetia.clpay.data.PayResult;
import com.dratetia.clpay.data.PaymentResponse;
import com.dratetia.clpay.data.request.DiscountRequest;
import com.dratetia.clpay.data2.ClLog;
import com.dratetia.clpay.data2.SePayInfoQuery;
import com.dratetia.clpay.model.ResponseHolder;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.List;

public class PaywayChannelDialog extends Dialog implements View.OnClickListener {
    private PayStateListener payListener;

    private Context appContext;
    private String amount;

    /**
     * Entries rendered by refreshChannels; the Android Pay entry is changed in place with data
     * from the current order.
     */
    List<PayResult> channels;

    // View
    private LinearLayout channelsLayout;
    TextView alipayText;
    TextView baiduText;
    TextView wechatText;
    TextView ywtText;
    TextView upmpText;
    private TextView refundText;
    private TextView balanceText;
    /**
     * Balance string stored by setWalletInfo, returned by getBalanceToUse when the wallet checkbox
     * is checked.
     */
    private String balanceAmount;
    private String refundAmount;
    /**
     * Read in initViews and setWalletInfo, so it must be set before show to shape the wallet row.
     */
    private boolean balanceEnabled = false;
    private CheckBox balanceCheckBox;
    private View walletDivider;
    private LinearLayout shouldPayLayout;
    private TextView shouldPayText;
    private LinearLayout balanceLayout;

    /**
     * Bound to the main looper so the order-info callback can rebuild the rows on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Time of the last back press that showed the cancel prompt; a second press within 2000 ms
     * cancels.
     */
    private long lastBackTime = 0;
    /**
     * True between showLoading and showContent; it switches back presses to the two-press confirm.
     */
    private boolean loading;

    public PaywayChannelDialog(Context context, int themeResId) {
        super(context, themeResId);
        appContext = context.getApplicationContext();
    }

    /**
     * Rebuilds the channel list. Returns true if the Android Pay channel was skipped
     * because no order info is available yet.
     */
    private boolean refreshChannels() {
        // Written only for Android Pay entries: true when the entry is skipped for lack of an
        // order, false when it is filled in. The result therefore reflects the last such entry in
        // the list.
        boolean tv_androidpay_title = false;
        // With no channels the existing rows are left as they are, and initViews starts no order
        // query.
        if (channels == null || channels.size() == 0) {
            return false;
        }

        // Clearing first lets this run again after the order arrives without duplicating rows.
        channelsLayout.removeAllViews();
        for (final PayResult channel : channels) {
            if (TextUtils.equals(channel.channel.toString(), PayChannel.ANDROIDPAY.toString())) {
                OrderInfo order = PayContext.currentOrder;
                if (order == null) {
                    tv_androidpay_title = true;
                    continue;
                }
                // PaywayChannelItem uses message as the row title and code as the image resource,
                // so the order's subject and type become this row's title and image.
                channel.message = order.subject;
                channel.code = order.type;
                tv_androidpay_title = false;
            }
            PaywayChannelItem paywayChannelItem = new PaywayChannelItem(appContext);
            paywayChannelItem.setDataToView(channel);
            paywayChannelItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payListener != null) {
                        // The chosen channel is reported before the view switches to loading; from
                        // then on back presses need confirmation.
                        payListener.onSuccess(channel.channel);
                    }
                    showLoading();
                }
            });
            channelsLayout.addView(paywayChannelItem);
        }

        return tv_androidpay_title;
    }

    @Override
    public void onBackPressed() {
        if (loading) {
            confirmCancel();
        } else {
            // While content is showing, a single back press cancels right away.
            cancelPayment();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The cancel button reports onStart and closes the dialog, the same path cancelPayment
        // takes.
        if (viewId == R.id.clpay_payway_select_cancel) {
            if (payListener != null) {
                payListener.onStart();
            }
            dismiss();
        } else if (viewId == R.id.clpay_payway_select_balance) {
            if (payListener != null) {
                payListener.onFinish();
            }
        } else if (viewId == R.id.tv_clpay_refund) {
            // The refund text is clickable only after setWalletInfo saw a refund amount that is
            // neither empty nor "0". Confirming the alert reports onRetry; the negative button
            // only closes it.
            new AlertDialog.Builder(v.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle("转到余额")
                    .setMessage("余额只能消费，无法退款。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (payListener != null) {
                                payListener.onRetry();
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clpay_view_payway_vertical_select_new);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }

        // showLoading needs the content view set above. The dialog therefore opens on the progress
        // bar until showContent is called.
        showLoading();
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }

    private void cancelPayment() {
        if (payListener != null) {
            payListener.onStart();
        }
        dismiss();
    }

    private void confirmCancel() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 2000) {
            Toast.makeText(appContext, "是否取消支付？", Toast.LENGTH_SHORT).show();
            lastBackTime = now;
        } else {
            cancelPayment();
        }
    }

    private void initViews() {
        TextView describeText = findViewById(R.id.clpay_payway_describe);
        // setAmount must run before show, or String.format prints null here.
        describeText.setText(String.format("¥ %s", amount));

        channelsLayout = findViewById(R.id.ll_channels);

        Button cancelButton = findViewById(R.id.clpay_payway_select_cancel);
        refundText = findViewById(R.id.tv_clpay_refund);
        balanceText = findViewById(R.id.tv_balance);
        balanceCheckBox = findViewById(R.id.cb_balance);
        walletDivider = findViewById(R.id.wallet_divider);
        shouldPayLayout = findViewById(R.id.ll_should_pay);
        shouldPayText = findViewById(R.id.tv_should_pay);
        balanceLayout = findViewById(R.id.clpay_payway_select_balance);
        alipayText = findViewById(R.id.tv_alipay_content);
        baiduText = findViewById(R.id.tv_baidu_content);
        wechatText = findViewById(R.id.tv_wechat_content);
        ywtText = findViewById(R.id.tv_ywt_content);
        upmpText = findViewById(R.id.tv_upmp_content);

        // balanceEnabled is read once here; changing it after show affects only later
        // setWalletInfo calls.
        if (balanceEnabled) {
            balanceLayout.setVisibility(View.VISIBLE);
        } else {
            balanceLayout.setVisibility(View.GONE);
            setBalanceVisible(false);
        }

        cancelButton.setOnClickListener(this);

        // When the Android Pay row was skipped, fetch the order info and rebuild once an order
        // exists. A callback that arrives while currentOrder is still null causes no rebuild.
        if (refreshChannels()) {
            SePayInfoQuery.querySePayInfo(appContext, new OrderInfoListener() {
                @Override
                public void onOrderInfo(OrderInfo orderInfo) {
                    if (PayContext.currentOrder != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshChannels();
                            }
                        });
                    }
                }
            });
        }
    }

    public void setPayListener(PayStateListener payListener) {
        this.payListener = payListener;
    }

    /**
     * Null or empty input becomes "0", which setWalletInfo can parse as a number; other input is
     * trimmed.
     */
    public void setAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            this.amount = amount.trim();
        } else {
            this.amount = "0";
        }
    }

    public void showContent() {
        findViewById(R.id.clpay_payway_main_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.clpay_loading_progressBar).setVisibility(View.INVISIBLE);
        loading = false;
    }

    /**
     * Requests discount text for the amount and broadcasts the response, and each attached
     * PaywayChannelItem picks out the text for its own channel. An empty amount sends no request,
     * and a failure leaves the rows unchanged.
     */
    public void loadDiscountInfo(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return;
        }

        DiscountRequest request = new DiscountRequest();
        request.requestDiscount(amount, new DiscountRequest.DiscountCallback() {
            @Override
            public void onSuccess(PaymentResponse response) {
                // No response is posted while there are no channels.
                if (channels == null || channels.size() == 0) {
                    return;
                }
                EventBus.getDefault().post(new ResponseHolder(response));
            }

            @Override
            public void onFailure(String content) {
                // do nothing
            }
        });
    }

    public void setChannels(List<PayResult> channels) {
        this.channels = channels;
    }

    /**
     * Hides the content and shows the progress bar. It needs setContentView, so it works only
     * after onCreate.
     */
    public void showLoading() {
        findViewById(R.id.clpay_payway_main_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.clpay_loading_progressBar).setVisibility(View.VISIBLE);
        loading = true;
    }

    public void setBalanceEnabled(Boolean enable) {
        this.balanceEnabled = enable;
    }

    /**
     * Must be called after show, since balanceText, refundText and balanceLayout are assigned in
     * initViews.
     */
    public void setWalletInfo(final String balance, String refundAmount) {
        balanceAmount = balance;
        this.refundAmount = refundAmount;
        balanceText.setText(String.format("钱包余额抵扣\n余额 ¥%s", balance));
        refundText.setText(String.format("你有退款金额 ¥ %s  点击转化成余额", refundAmount));

        if (TextUtils.isEmpty(refundAmount) || TextUtils.equals(refundAmount, "0")) {
            refundText.setVisibility(View.GONE);
        } else {
            refundText.setVisibility(View.VISIBLE);
            refundText.setOnClickListener(this);
        }

        // An empty or "0" balance dims the row, makes it unclickable and keeps the checkbox hidden
        // and unchecked, so getBalanceToUse returns "0".
        if (TextUtils.isEmpty(balance) || TextUtils.equals(balance, "0")) {
            balanceLayout.setAlpha(0.4f);
            balanceLayout.setClickable(false);
            balanceText.setText(String.format("钱包支付\n余额 ¥%s", balance));
            setBalanceVisible(false);
        } else {
            balanceLayout.setAlpha(1.0f);
            try {
                // The comparison is numeric. Amount "100" with balance "30" takes the
                // partial-balance branch, while amount "20" with balance "30" takes the
                // full-balance branch.
                Double payAmount = Double.parseDouble(amount);
                // This local holds the balance and shadows the amount field, which is why the
                // listener below reaches the field through PaywayChannelDialog.this.
                Double amount = Double.parseDouble(balance);
                if (payAmount > amount) {
                    // For a partial payment, the checkbox decides whether the balance is deducted
                    // and shows what remains to pay.
                    balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                shouldPayLayout.setVisibility(View.VISIBLE);
                                // Example: amount "100" and balance "30.5" give 69.5, which is
                                // formatted as "69.50".
                                double finalAmount = Double.parseDouble(PaywayChannelDialog.this.amount) - Double.parseDouble(balance);
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                String shouldPayAmount = decimalFormat.format(finalAmount);
                                shouldPayText.setText(String.format("¥ %s", shouldPayAmount));
                            } else {
                                shouldPayLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                    // The listener is attached first, so when the box goes from unchecked to
                    // checked here it fires and fills in the remaining amount at once.
                    if (balanceEnabled) {
                        setBalanceVisible(true);
                    } else {
                        setBalanceVisible(false);
                    }

                } else {
                    // When the balance covers the whole amount, the row itself becomes the action
                    // and reports onFinish through onClick, while the checkbox stays hidden.
                    balanceText.setText(String.format("钱包支付\n余额 ¥%s", balance));
                    balanceLayout.setClickable(true);
                    balanceLayout.setOnClickListener(this);
                    setBalanceVisible(false);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                balanceLayout.setVisibility(View.GONE);
                balanceCheckBox.setChecked(false);
                ClLog.error("钱包数据强制转换异常！");
            }
        }
    }

    /**
     * Showing also checks the box and hiding also unchecks it, so this call decides what
     * getBalanceToUse returns until the user toggles the box.
     */
    public void setBalanceVisible(boolean visibility) {
        if (visibility) {
            balanceCheckBox.setVisibility(View.VISIBLE);
            walletDivider.setVisibility(View.VISIBLE);
            shouldPayLayout.setVisibility(View.VISIBLE);
            balanceCheckBox.setChecked(true);
        } else {
            balanceCheckBox.setVisibility(View.GONE);
            walletDivider.setVisibility(View.GONE);
            shouldPayLayout.setVisibility(View.GONE);
            balanceCheckBox.setChecked(false);
        }

    }

    /**
     * Returns the balance stored by setWalletInfo when the wallet box is checked; otherwise it
     * returns "0".
     */
    public String getBalanceToUse() {
        CheckBox cbBalance = findViewById(R.id.cb_balance);
        if (cbBalance.isChecked()) {
            return balanceAmount;
        }
        return "0";
    }
}
