/*
 * Bottom-sheet dialog with a fixed layout of four channel rows, each hidden unless its enabled
 * flag was set before show. A row click reports the channel to the AnalyticsTracker and switches
 * to the loading view. The cancel button and back presses report onCancel and dismiss, but while
 * loading, back needs two presses within 2000 ms.
 */
package com.dratetia.clpay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.clpay.R;
import com.dratetia.clpay.callback.AnalyticsTracker;
import com.dratetia.clpay.channel.PayChannel;

public class PaywaySelectDialog extends Dialog implements View.OnClickListener {
    /**
     * Every click and cancel path calls it without a null check, so it must be set before the
     * dialog is shown.
     */
    private AnalyticsTracker listener;

    private Context context;
    private String amount;
    /**
     * All four flags default to false and are read only in initViews, so they must be set before
     * show.
     */
    private boolean alipayEnabled;
    private boolean wechatEnabled;
    private boolean baiduEnabled;
    private boolean ywtEnabled;

    private long lastBackTime = 0;
    /**
     * Only showLoading writes this, so once a channel is picked it stays true for the life of the
     * dialog.
     */
    private boolean loading;

    public PaywaySelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context.getApplicationContext();
    }

    private void initViews() {
        TextView describeText = findViewById(R.id.clpay_payway_describe);
        describeText.setText(String.format("¥ %s", amount));

        LinearLayout aliLayout = findViewById(R.id.clpay_payway_select_alipay);
        LinearLayout wxLayout = findViewById(R.id.clpay_payway_select_wechat);
        LinearLayout baiduLayout = findViewById(R.id.clpay_payway_select_baidu);
        LinearLayout ywtLayout = findViewById(R.id.clpay_payway_select_ywt);
        Button cancelButton = findViewById(R.id.clpay_payway_select_cancel);

        // Listeners are attached to every row, including ones hidden just below; a GONE row
        // receives no clicks.
        aliLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        baiduLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ywtLayout.setOnClickListener(this);

        if (!alipayEnabled) {
            aliLayout.setVisibility(View.GONE);
        }
        if (!wechatEnabled) {
            wxLayout.setVisibility(View.GONE);
        }
        if (!baiduEnabled) {
            baiduLayout.setVisibility(View.GONE);
        }
        if (!ywtEnabled) {
            ywtLayout.setVisibility(View.GONE);
        }

        // The no-channel tip checks the Alipay, WeChat, Baidu and YWT flags. It shows only when
        // all four are off.
        if (!alipayEnabled && !wechatEnabled && !baiduEnabled && !ywtEnabled) {
            findViewById(R.id.clpay_payway_select_noway_tips).setVisibility(View.VISIBLE);
        }
    }

    public void setListener(AnalyticsTracker listener) {
        this.listener = listener;
    }

    public void setBaiduEnabled(boolean enabled) {
        this.baiduEnabled = enabled;
    }

    public void setWechatEnabled(boolean enabled) {
        this.wechatEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        if (loading) {
            confirmCancel();
        } else {
            cancelPayment();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.clpay_payway_select_alipay) {
            // Each row reports its channel and switches to loading; the dialog itself stays open.
            listener.onSelect(PayChannel.ALIPAY);
            showLoading();
        } else if (viewId == R.id.clpay_payway_select_wechat) {
            listener.onSelect(PayChannel.WECHAT);
            showLoading();
        } else if (viewId == R.id.clpay_payway_select_baidu) {
            listener.onSelect(PayChannel.BAIDU);
            showLoading();
        } else if (viewId == R.id.clpay_payway_select_ywt) {
            listener.onSelect(PayChannel.YWT);
            showLoading();
        } else if (viewId == R.id.clpay_payway_select_cancel) {
            // Same effect as cancelPayment: report onCancel, then close.
            listener.onCancel();
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clpay_view_payway_select);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }

        // Runs after the window setup and needs the content view set above.
        initViews();
    }

    private void cancelPayment() {
        listener.onCancel();
        dismiss();
    }

    private void confirmCancel() {
        long now = System.currentTimeMillis();
        // A first press, or a press more than 2000 ms after the last prompt, only shows the toast
        // and records the time. Presses at 0 ms and 1500 ms cancel; presses at 0 ms and 2500 ms
        // show the prompt twice.
        if (now - lastBackTime > 2000) {
            Toast.makeText(context, "是否取消支付？", Toast.LENGTH_SHORT).show();
            lastBackTime = now;
        } else {
            cancelPayment();
        }
    }

    public void setAmount(String amount) {
        // A null or empty amount is shown as 0; other input is trimmed.
        if (!TextUtils.isEmpty(amount)) {
            this.amount = amount.trim();
        } else {
            this.amount = "0";
        }
    }

    public void setAlipayEnabled(boolean enabled) {
        this.alipayEnabled = enabled;
    }

    public void showLoading() {
        findViewById(R.id.clpay_payway_main_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.clpay_loading_progressBar).setVisibility(View.VISIBLE);
        loading = true;
    }

    public void setYwtEnabled(boolean enabled) {
        this.ywtEnabled = enabled;
    }
}
