/*
 * An overlay that shows either a loading view or an alert made of an image and text. Each show
 * method sets both parts, so only one is visible afterwards. The alert layout is inflated from a
 * resource and added as this view's only child. The alert starts hidden, so a new view shows the
 * loading indicator as the layout declares it.
 */
package cn.branonex.baojia.widget.listFragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;

public class LoadingDataTipsView extends LinearLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    private View rootView;
    /**
     * 提示信息浮层
     */
    private View alertLayout;
    /**
     * 提示图片
     */
    private ImageView alertImage;
    /**
     * 提示文字
     */
    private TextView alertContent;

    /**
     * 浮层loading动画
     */
    private View loadingView;


    public LoadingDataTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.bj_widget_loading_data_tip, null);
        alertLayout = rootView.findViewById(R.id.alert_layout);
        alertImage = (ImageView) rootView.findViewById(R.id.alert_img);
        alertContent = (TextView) rootView.findViewById(R.id.alert_content);
        loadingView = rootView.findViewById(R.id.dratetia_loading_view);
        alertLayout.setVisibility(GONE);
        addView(rootView);
    }

    public void showLoading() {
        alertLayout.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void hideAll() {
        loadingView.setVisibility(GONE);
        alertLayout.setVisibility(GONE);
    }

    public void showAlert(String message, int imageResource) {
        alertLayout.setVisibility(VISIBLE);
        // Turns off taps, so a retry listener left by showNetworkError does not fire on a plain
        // alert.
        alertLayout.setClickable(false);
        loadingView.setVisibility(GONE);
        alertImage.setImageResource(imageResource);
        // A null message becomes empty text, so no stale text stays in the view.
        alertContent.setText(message == null ? "" : message);
    }

    public void showNetworkError(final OnRetryListener listener) {
        // Taps are turned back on here because showAlert may have turned them off. The listener
        // must not be null, since a tap calls it directly.
        alertLayout.setClickable(true);
        alertLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRetry();
            }
        });
        alertLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        alertImage.setImageResource(R.drawable.alert_wifi);
        alertContent.setText("网络不给力\n点击重新加载");
    }

}
