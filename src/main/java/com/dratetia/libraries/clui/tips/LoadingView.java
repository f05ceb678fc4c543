/*
 * An endless loading animation in which a car view bobs up and down while a horizontal background
 * scrolls from 0 across its content width and then restarts. One AnimatorSet is built lazily and
 * reused. It starts when the view is attached or set visible, and it is cancelled when the view is
 * detached or set to any other visibility. The isStarted check keeps a running set from being
 * restarted.
 */
package com.dratetia.libraries.clui.tips;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clui.R;

public class LoadingView extends RelativeLayout {

  private View carView;
  private HorizontalScrollView scrollView;

  private AnimatorSet animatorSet;

  private int contentWidth = 0;

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.clui_loading_layout, this);
    scrollView = (HorizontalScrollView) findViewById(R.id.clui_sroll_bg);
    carView = findViewById(R.id.clui_car);
    Drawable bg = null;
    try {
      bg = getResources().getDrawable(R.drawable.clui_loading_bg);
    } catch (Throwable e) {
      System.gc();
    }
    // The scroll range is the drawable's intrinsic width; if loading the drawable throws, a fixed
    // fallback width is used instead.
    contentWidth = bg != null ? bg.getIntrinsicWidth() : (int) Math.round(1534.5);
  }

  private void startAnimation() {
    if (animatorSet != null && animatorSet.isStarted()) {
      return;
    }
    if (animatorSet == null) {
      // The car moves from 5 to -5 pixels in 500 ms and then reverses, so one full bob takes 1000
      // ms; each background pass takes 3000 ms.
      ObjectAnimator carAnimator = ObjectAnimator.ofFloat(carView, "translationY", 5, -5);
      // "scrollTo" drives setScrollTo(int)
      ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(this, "scrollTo", 0, contentWidth);
      carAnimator.setDuration(500);
      carAnimator.setRepeatMode(ValueAnimator.REVERSE);
      carAnimator.setRepeatCount(ValueAnimator.INFINITE);
      carAnimator.setInterpolator(new LinearInterpolator());
      scrollAnimator.setDuration(3000);
      scrollAnimator.setRepeatMode(ValueAnimator.RESTART);
      scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
      scrollAnimator.setInterpolator(new LinearInterpolator());
      animatorSet = new AnimatorSet();
      animatorSet.playTogether(carAnimator, scrollAnimator);
    }
    animatorSet.start();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    startAnimation();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (animatorSet != null && animatorSet.isStarted()) {
      animatorSet.cancel();
    }
  }

  /**
   * This method must stay public with this name, because the scroll animator finds it by
   * reflection from the "scrollTo" property.
   */
  public void setScrollTo(int scrollTo) {
    scrollView.scrollTo(scrollTo, 0);
    scrollView.invalidate();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility == VISIBLE) {
      startAnimation();
    } else {
      if (animatorSet != null && animatorSet.isStarted()) {
        animatorSet.cancel();
      }
    }
  }
}
