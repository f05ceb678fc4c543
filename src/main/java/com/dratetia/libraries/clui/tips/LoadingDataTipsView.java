/*
 * A full-area tip container that inflates a layout holding a PageAlertView and forwards every call
 * to it. The show methods set the alert's clickability, make both the alert and this container
 * visible, and then pass a message and an icon. The loading, stop and hide calls go straight to
 * the alert without changing this container's visibility. The alert stays hidden until the first
 * show call.
 */
package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dratetia.libraries.clui.R;

@Deprecated
public class LoadingDataTipsView extends FrameLayout {

  private PageAlertView alertView;

  public LoadingDataTipsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View v = inflater.inflate(R.layout.clui_widget_loading_data_tip, this);
    alertView = (PageAlertView) v.findViewById(R.id.alert_layout);
    alertView.setVisibility(View.GONE);
  }

  public void showMessage(String msg) {
    alertView.setClickable(false);
    alertView.setVisibility(View.VISIBLE);
    alertView.show(msg, 0);
    setVisibility(View.VISIBLE);
  }

  public void stopLoading() {
    alertView.stopLoading();
  }

  public void showNetworkError() {
    alertView.setClickable(false);
    alertView.setVisibility(View.VISIBLE);
    alertView.show("网络不给力", 4);
    setVisibility(View.VISIBLE);
  }

  public void hideAlert() {
    alertView.hide();
  }

  public void showEmptyTip(String msg) {
    alertView.setClickable(false);
    alertView.setVisibility(View.VISIBLE);
    alertView.show(msg, R.drawable.clui_alert_no_record);
    setVisibility(View.VISIBLE);
  }

  public void showLoading() {
    alertView.showLoading();
  }

  public void showTip(String msg, int icon) {
    alertView.setClickable(false);
    alertView.setVisibility(View.VISIBLE);
    alertView.show(msg, icon);
    setVisibility(View.VISIBLE);
  }

  public void showRetry(final RetryListener retryListener) {
    alertView.setClickable(true);
    alertView.setVisibility(View.VISIBLE);
    alertView.show("网络不给力\n点击重新加载", 4);
    // Each retry call replaces the listener, and the listener stays attached afterwards; the other
    // show methods only block it by making the alert non-clickable.
    alertView.setOnClickListener(v -> retryListener.onRetry());
    setVisibility(View.VISIBLE);
  }

  public void showTipWithListener(String msg, int icon,
                                  final OnClickListener listener) {
    alertView.setClickable(false);
    alertView.setVisibility(View.VISIBLE);
    alertView.setClickable(false);
    alertView.show(msg,
        icon);
    // setOnClickListener makes the view clickable again, so taps reach the listener despite the
    // setClickable(false) calls above.
    alertView.setOnClickListener(listener);
    setVisibility(View.VISIBLE);
  }

  public interface RetryListener {
    void onRetry();
  }
}
