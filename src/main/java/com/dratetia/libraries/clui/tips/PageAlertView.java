package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratetia.libraries.clui.R;

/**
 * A page-sized alert: an icon above a message (empty list, network error), or a loading spinner.
 * Icons are drawable resources; 0 or a small code that names no resource shows the message alone.
 */
public class PageAlertView extends LinearLayout {

    public static final String NET_ERROR_MSG = "网络不给力\n点击重新加载";
    public static final String NO_DATA_MSG = "暂无数据";

    private final ProgressBar loadingView;
    private final ImageView iconView;
    private final TextView messageView;

    public PageAlertView(Context context) {
        this(context, null);
    }

    public PageAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#999999"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        addView(messageView, params);
    }

    /**
     * Shows the message with the icon (a drawable resource, or 0 for none).
     */
    public PageAlertView show(CharSequence msg, int icon) {
        loadingView.setVisibility(GONE);
        if (isDrawable(icon)) {
            iconView.setImageResource(icon);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setImageDrawable(null);
            iconView.setVisibility(GONE);
        }
        messageView.setText(msg);
        messageView.setVisibility(msg == null || msg.length() == 0 ? GONE : VISIBLE);
        setVisibility(VISIBLE);
        return this;
    }

    /**
     * The standard empty page.
     */
    public void showNoData() {
        setOnClickListener(null);
        setClickable(false);
        show(NO_DATA_MSG, R.drawable.clui_alert_no_record);
    }

    /**
     * The network-error page; a tap runs the listener (if any) to load again.
     */
    public void showRetry(OnClickListener listener) {
        show(NET_ERROR_MSG, 0);
        setOnClickListener(listener);
        setClickable(listener != null);
    }

    public void showLoading() {
        iconView.setVisibility(GONE);
        messageView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        loadingView.setVisibility(GONE);
    }

    public void hide() {
        loadingView.setVisibility(GONE);
        setVisibility(GONE);
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    private boolean isDrawable(int icon) {
        if (icon == 0 || (icon >>> 24) == 0) {
            return false;
        }
        try {
            return "drawable".equals(getResources().getResourceTypeName(icon))
                    || "mipmap".equals(getResources().getResourceTypeName(icon));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
