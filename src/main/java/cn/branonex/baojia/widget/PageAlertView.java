/*
 * An overlay placeholder made of an image and a message inside an inflated layout. show fills in
 * and reveals that layout and returns this view for chaining, while hide collapses only the inner
 * layout and leaves this view itself visible.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;

/**
 * 提示图+文字
 */

public class PageAlertView extends RelativeLayout {

    private LinearLayout alertLayout;
    private TextView alertContent;
    private ImageView alertImg;

    public PageAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, so its root's layout_ attributes are dropped
        // and addView gives it this RelativeLayout's default wrap-content params.
        View alertView = LayoutInflater.from(context).inflate(R.layout.bj_page_alert_view, null);
        addView(alertView);
        alertLayout = alertView.findViewById(R.id.alert_layout);
        alertImg = alertView.findViewById(R.id.alert_img);
        alertContent = alertView.findViewById(R.id.alert_content);
    }

    // 显示
    public PageAlertView show(String alertStr, int src) {
        alertLayout.setVisibility(VISIBLE);
        // -1 means no image, so the image view is hidden; any other value is applied as the
        // image's background resource.
        if (src != -1) {
            alertImg.setVisibility(VISIBLE);
            alertImg.setBackgroundResource(src);
        }else {
            alertImg.setVisibility(GONE);
        }
        alertContent.setText(alertStr);
        return this;
    }

    // 隐藏
    public void hide() {
        alertLayout.setVisibility(View.GONE);
    }
}
