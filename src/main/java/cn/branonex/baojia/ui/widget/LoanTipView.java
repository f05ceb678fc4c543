/*
 * Horizontal tip strip with a title label and a content text, inflated into itself and filled by
 * setTip from strings and colour strings. Content must be non-empty for any update, and the title
 * changes only when both its text and background colour are given.
 */
package cn.branonex.baojia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 贷款提示条：标题标签 + 内容文字
 */

public class LoanTipView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;

    public LoanTipView(Context context) {
        super(context);
        initView();

    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(10);
        int paddingVertical = DensityUtils.dp2px(5);
        setPadding(padding, paddingVertical, padding, paddingVertical);

        // Inflating with this view as root attaches the layout's children directly and returns
        // this view, so both text views are found on it.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.bj_widget_loan_tip, this);
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
    }

    public void setTip(String title, String content, String titleBgColor, String contentTextColor) {
        // Empty content leaves both views as the previous call left them.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Any colour string that parseColor rejects, null included, leaves the content text white.
        int txtColorResult = Color.WHITE;
        try {
            txtColorResult = Color.parseColor(contentTextColor);

        } catch (Exception e) {
            e.printStackTrace();
        }

        contentView.setTextColor(txtColorResult);
        contentView.setText(content);

        int titleBgColorResult = Color.WHITE;

        // Returning here keeps the old title text and background, though the content above is
        // already updated.
        if (TextUtils.isEmpty(titleBgColor) || TextUtils.isEmpty(title)) {
            return;
        }

        try {
            titleBgColorResult = Color.parseColor(titleBgColor);

        } catch (Exception e) {
            e.printStackTrace();
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(titleBgColorResult);
        // The radius is in pixels, not dp.
        gradientDrawable.setCornerRadius(12);
        titleView.setText(title);
        titleView.setBackground(gradientDrawable);
    }

}
