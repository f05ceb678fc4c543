/*
 * One selectable channel row. setDataToView fills the image and title from a PayResult, and while
 * attached to a window the row listens on the default EventBus for the discount responses that
 * PaywayChannelDialog posts. On each response it picks the text field that matches its own channel
 * and shows it under the title. The row is registered only between attach and detach, so rows
 * removed from the list stop receiving posts.
 */
package com.dratetia.clpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.clpay.R;
import com.dratetia.clpay.channel.PayChannel;
import com.dratetia.clpay.data.PayResult;
import com.dratetia.clpay.data.PaymentResponse;
import com.dratetia.clpay.model.ResponseHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaywayChannelItem extends LinearLayout {

    /**
     * Set by setDataToView; until then discount events are ignored.
     */
    private PayResult channel;

    //view
    private ImageView iconView;
    private ImageView arrowView;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout ywtLayout;

    public PaywayChannelItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout's views become children of this row and
        // are looked up through the returned root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.clpay_item_channel, this, true);
        iconView = (ImageView) view.findViewById(R.id.img_icon);
        arrowView = (ImageView) view.findViewById(R.id.single_start_img);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        ywtLayout = (LinearLayout) view.findViewById(R.id.clpay_payway_select_ywt);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so rows cleared by removeAllViews unregister from
        // the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDiscountInfoEvent(ResponseHolder holder) {
        // Ignored until the row has a channel, or when the holder carries no response.
        if (channel == null || holder.getResponse() == null) {
            return;
        }

        PaymentResponse discountInfo = holder.getResponse();

        // Each check compares channel names as strings and needs a non-empty field. Fields for
        // other channels are skipped, so a row with no matching text keeps its current content.
        if (!TextUtils.isEmpty(discountInfo.alipay) && PayChannel.ALIPAY.toString().equals(channel.channel.toString())) {
            contentView.setText(discountInfo.alipay);
            contentView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(discountInfo.weixin) && PayChannel.WECHAT.toString().equals(channel.channel.toString())) {
            contentView.setText(discountInfo.weixin);
            contentView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(discountInfo.rawData) && PayChannel.BAIDU.toString().equals(channel.channel.toString())) {
            contentView.setText(discountInfo.rawData);
            contentView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(discountInfo.cmbYwt) && PayChannel.YWT.toString().equals(channel.channel.toString())) {
            contentView.setText(discountInfo.cmbYwt);
            contentView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(discountInfo.unionWidget) && PayChannel.UNION.toString().equals(channel.channel.toString())) {
            contentView.setText(discountInfo.unionWidget);
            contentView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(discountInfo.fallbackPayload) && PayChannel.ANDROIDPAY.toString().equals(channel.channel.toString())) {
            contentView.setText(discountInfo.fallbackPayload);
            contentView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(discountInfo.fallbackPayload) && PayChannel.ANDROIDPAY.toString().equals(channel.channel.toString())) {
            contentView.setText(discountInfo.fallbackPayload);
            contentView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(discountInfo.huafei) && PayChannel.HUAFEI.toString().equals(channel.channel.toString())) {
            contentView.setText(discountInfo.huafei);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void setDataToView(PayResult channel) {
        this.channel = channel;
        // Union rows show their image in arrowView and hide iconView, and all other rows do the
        // reverse. In both cases channel.code is used as a drawable resource id, and message
        // becomes the title.
        if (TextUtils.equals(channel.channel.toString(), PayChannel.UNION.toString())) {
            iconView.setVisibility(GONE);
            arrowView.setVisibility(VISIBLE);
            arrowView.setImageResource(channel.code);
        } else {
            iconView.setVisibility(VISIBLE);
            arrowView.setVisibility(GONE);
            iconView.setImageResource(channel.code);
        }
        titleView.setText(channel.message);
    }
}
