/*
 * Inflates a layout holding a loading view and a PageAlertView and switches between them. The
 * loading view shows first. showError and showTips hide it and show a non-clickable alert, while
 * hideLoading only hides the loading view.
 */
package cn.branonex.newenergycar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dratetia.libraries.clui.tips.PageAlertView;

import cn.branonex.newenergycar.R;

public class LoadingDataTipsView extends LinearLayout {

  private View rootView;
  private PageAlertView alertView;
  private View loadingView;

  public LoadingDataTipsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {

    // Inflating with a null root drops the layout's own root layout params; addView then gives
    // rootView the default LinearLayout params.
    rootView = LayoutInflater.from(context).inflate(R.layout.__car_layout_loading_data_tips_view, null);
    alertView = rootView.findViewById(R.id.alert_view);
    loadingView = rootView.findViewById(R.id.loading_view);
    alertView.setVisibility(GONE);

    addView(rootView);
  }

  public void showError(){
    alertView.setClickable(false);
    alertView.setVisibility(VISIBLE);
    loadingView.setVisibility(GONE);
    alertView.showRetry(null);
  }

  public void hideLoading(){
    loadingView.setVisibility(GONE);
  }
  public void showTips(String tips){
    alertView.setClickable(false);
    alertView.setVisibility(VISIBLE);
    loadingView.setVisibility(GONE);
    alertView.show(tips, 0);
  }
}
