/*
 * A tip dialog that switches between a loading panel and an icon-plus-message panel and hides
 * itself on a timer. The success icon, fail icon and loading layout come from the theme's ClDialog
 * attributes, with library defaults as fallbacks. All show and dismiss scheduling goes through one
 * Handler: message 3 shows the dialog if it is hidden, 1 dismisses it, and 2 dismisses it and then
 * runs the DismissCallback. Each message is skipped while an Activity context is finishing.
 */
package com.dratetia.libraries.clui.tips.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clui.R;

public class TipsDialog extends Dialog {

  private View normalLayout;
  private ImageView tipsImage;
  private TextView tipsText;

  private View loadingView;
  private TextView loadingTipsText;

  private Context context;

  private int successIcon;
  private int failIcon;

  public TipsDialog(Context context, int theme) {
    super(context, theme);
    final TypedArray a = getContext()
        .obtainStyledAttributes(null, R.styleable.ClDialog, R.attr.clDialogStyle,
            theme);
    successIcon = a.getResourceId(R.styleable.ClDialog_clDialogSuccess,
        R.drawable.clui_tips_dialog_success_icon);
    failIcon = a.getResourceId(R.styleable.ClDialog_clDialogFail,
        R.drawable.clui_tips_dialog_fail_icon);
    int loadingRes = a.getResourceId(R.styleable.ClDialog_clDialogLoading,
        R.layout.clui_loading_view);
    // The view is inflated here, before initViews, because initViews adds it as the first child of
    // the loading container.
    loadingView = View.inflate(context, loadingRes, null);
    a.recycle();
    initViews();
  }

  public TipsDialog(Context context) {
    this(context, R.style.clui_dialogTipsTheme);
  }

  private void initViews() {
    setContentView(R.layout.clui_tips_dialog);
    normalLayout = findViewById(R.id.clui_normal_layout);
    tipsImage = (ImageView) findViewById(R.id.clui_tips_img);
    tipsText = (TextView) findViewById(R.id.clui_tips_img_text);

    loadingTipsText = (TextView) findViewById(R.id.clui_loading_tips_tv);

    // The handler reads this value to check whether the host Activity is finishing.
    context = getContext();
    ViewGroup loadingLayout = (ViewGroup) findViewById(R.id.clui_loading_layout);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    loadingLayout.addView(loadingView, 0, params);
  }

  public void showSuccess(String msg) {
    showIconMessage(msg, successIcon);
  }

  /**
   * Clearing every pending show and dismiss stops a cancelled dialog from being reopened or closed
   * later; exceptions from the window are swallowed.
   */
  @Override
  public void cancel() {
    handler.removeCallbacksAndMessages(null);
    try {
      super.cancel();
    } catch (Exception ignored) {
    }
  }

  /**
   * Unlike cancel, this leaves pending messages queued, so a queued show can reopen the dialog.
   */
  @Override
  public void dismiss() {
    try {
      super.dismiss();
    } catch (Exception ignored) {
    }
  }

  public void showFailure(String msg) {
    // The show is queued, so the panel switch below is done before the dialog appears.
    handler.sendEmptyMessage(3);

    loadingView.setVisibility(View.GONE);
    loadingTipsText.setVisibility(View.GONE);
    normalLayout.setVisibility(View.VISIBLE);

    tipsImage.setImageResource(failIcon);
    tipsText.setText(msg == null ? "" : msg);

    dismissDelayed();
  }

  public void showLoading(String content) {
    // Drops pending dismissals so that a timer from an earlier tip cannot close the dialog during
    // loading. No auto-dismiss is scheduled, so the dialog stays up until another call ends it.
    handler.removeMessages(1);
    handler.removeMessages(2);
    normalLayout.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);

    if (!TextUtils.isEmpty(content)) {
      loadingTipsText.setText(content);
      loadingTipsText.setVisibility(View.VISIBLE);
    } else loadingTipsText.setVisibility(View.GONE);


    handler.sendEmptyMessage(3);
  }

  public void showNetworkError() {
    handler.sendEmptyMessage(3);

    loadingView.setVisibility(View.GONE);
    loadingTipsText.setVisibility(View.GONE);
    normalLayout.setVisibility(View.VISIBLE);

    tipsText.setText("网络不给力");
    tipsImage.setImageResource(failIcon);

    dismissDelayed();
  }

  public void showIconMessage(String msg, int icon) {
    handler.sendEmptyMessage(3);

    loadingView.setVisibility(View.GONE);
    loadingTipsText.setVisibility(View.GONE);
    normalLayout.setVisibility(View.VISIBLE);

    // A null msg reaches setText unchanged here, unlike showFailure, which substitutes an empty
    // string.
    tipsText.setText(msg);
    tipsImage.setImageResource(icon);

    dismissDelayed();
  }

  public void showNetworkErrorQuick() {
    handler.sendEmptyMessage(3);

    loadingView.setVisibility(View.GONE);
    loadingTipsText.setVisibility(View.GONE);
    normalLayout.setVisibility(View.VISIBLE);

    tipsText.setText("网络不给力");
    tipsImage.setImageResource(failIcon);

    dismissDelayed();
  }

  /**
   * Does not queue a show, so the dialog appears only if it is already showing or another call
   * shows it. Both paths wait 1500 ms; the flag only decides whether the DismissCallback also
   * runs.
   */
  public void showSuccessAndDismiss(String msg, boolean dismissQuickly) {
    loadingView.setVisibility(View.GONE);
    loadingTipsText.setVisibility(View.GONE);

    normalLayout.setVisibility(View.VISIBLE);
    tipsImage.setImageResource(successIcon);
    tipsText.setText(msg == null ? "" : msg);

    if (dismissQuickly) {
      handler.sendEmptyMessageDelayed(2, 1500);
    } else {
      handler.sendEmptyMessageDelayed(1, 1500);
    }
  }

  public void showFailureAndDismiss(String msg, boolean dismissQuickly) {
    handler.sendEmptyMessage(3);

    loadingView.setVisibility(View.GONE);
    loadingTipsText.setVisibility(View.GONE);
    normalLayout.setVisibility(View.VISIBLE);

    tipsImage.setImageResource(failIcon);
    tipsText.setText(msg == null ? "" : msg);

    if (dismissQuickly) {
      handler.sendEmptyMessageDelayed(2, 1500);
    } else {
      handler.sendEmptyMessageDelayed(1, 1500);
    }
  }

  public void dismissDelayed() {
    // Each call queues its own dismiss, and every pending one fires unless showLoading clears it.
    handler.sendEmptyMessageDelayed(1, 1000);
  }

  public void setDismissCallback(DismissCallback dismissCallback) {
    this.dismissCallback = dismissCallback;
  }

  /**
   * Runs only through message 2, which means from the AndDismiss methods called with
   * dismissQuickly true.
   */
  private DismissCallback dismissCallback;

  public interface DismissCallback {
    void onDismissed();
  }

  // 1: dismiss, 2: dismiss and notify the callback, 3: show
  private final Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      // Stays false for a non-Activity context, so only an Activity host can block the messages.
      boolean isFinishing = false;
      if (context != null && context instanceof Activity) {
        isFinishing = ((Activity) context).isFinishing();
      }
      switch (msg.what) {
        case 1:
          if (context != null && !isFinishing) {
            try {
              dismiss();
            } catch (Exception e) {
            }
          }
          break;
        case 2:
          if (context != null && !isFinishing) {
            try {
              dismiss();
            } catch (Exception ignored) {
            }
            // Runs even if dismiss threw, because that exception is caught above.
            if (dismissCallback != null) {
              dismissCallback.onDismissed();
            }
          }
          break;
        case 3:
          if (context != null && !isFinishing) {
            try {
              if (!isShowing()) {
                show();
              }
            } catch (Exception e) {
            }
          }
          break;
      }
      return true;
    }
  });
}
