/*
 * Animates a copy of an image flying from its place to a target view along a curved path. A new
 * ImageView holding the source drawable is added to the given RelativeLayout at the source's
 * window position. A ValueAnimator then shifts it each frame, using an evaluator that computes the
 * offset from elapsed time. The copy is removed when the animation ends. duration is in seconds.
 */
package cn.branonex.newenergycar.utils;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FlyAnimationUtils {

    public static void startFlyAnimation(final ImageView iv, final View target, final Context context, final RelativeLayout relativeLayout, float duration) {
        final ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iv.getWidth(), iv.getHeight());
        imageView.setImageDrawable(iv.getDrawable());
        final int[] baseLocation = {0, 0};
        relativeLayout.getLocationInWindow(baseLocation);
        final int[] baseLocation2 = {0, 0};
        iv.getLocationInWindow(baseLocation2);
        final int[] baseLocation3 = {0, 0};
        target.getLocationInWindow(baseLocation3);
        //设置起始点
        params.leftMargin = baseLocation2[0] - baseLocation[0] - relativeLayout.getPaddingLeft();
        params.topMargin = baseLocation2[1] - baseLocation[1] - relativeLayout.getPaddingTop();
        relativeLayout.addView(imageView, params);

        // k is the horizontal speed in pixels per second, chosen so the copy's centre meets the
        // target's centre after duration seconds; for example, a 200 px gap over 0.5 s gives k =
        // 400.
        final float k = (baseLocation3[0] - baseLocation2[0] + target.getWidth() / 2 - iv.getWidth() / 2) / duration;
        final float y =  (baseLocation3[1] - baseLocation2[1]);
        // j acts as the vertical acceleration. It satisfies y = j*T²/2 - |k|*T at T = duration, so
        // the copy first rises at speed |k| and then falls, ending level with the target's top
        // edge.
        final float j = ((k > 0 ? y + k * duration : y - k * duration) / duration / duration) * 2;

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration((long) (1000 * duration));
        // The evaluator ignores its start and end arguments, so the position depends only on
        // fraction times duration.
        valueAnimator.setObjectValues(new PointF(0, 0));
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                PointF pointF = new PointF();
                pointF.x = k * fraction * duration;
                if (k > 0) {
                    pointF.y = j * fraction * duration / 2 * fraction * duration - k * fraction * duration;
                } else {
                    pointF.y = j * fraction * duration / 2 * fraction * duration + k * fraction * duration;
                }
                return pointF;
            }
        });
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                imageView.setTranslationX(point.x);
                imageView.setTranslationY(point.y);

            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the copy once the flight finishes leaves the layout as it was before
                // the call.
                relativeLayout.removeView(imageView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
