/*
 * Lets the user drag a target view vertically, then either springs it back or slides it out and
 * reports a dismiss. A drag starts only when ACTION_DOWN lands inside the target's hit rect; each
 * move sets the target's translationY to the distance from the down point and forwards it to the
 * OnDragListener. On release or cancel, settle animates to 0 or off screen depending on whether
 * the offset passed a quarter of the touched view's height. Only the off-screen case calls
 * DismissCallback.onFinish, after the animation ends.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.RestrictTo;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

/**
 * 拖动关闭
 *
 */
@RestrictTo(LIBRARY)
public class DragDismissTouchListener implements View.OnTouchListener {

    private final View target;
    private final DismissCallback callback;
    private final OnDragListener listener;
    private float downY;
    /**
     * A quarter of the touched view's height, recomputed on every event; for example a height of
     * 800 px gives 200.
     */
    private int threshold;
    private boolean dragging = false;

    public DragDismissTouchListener(View target, DismissCallback callback, OnDragListener listener) {
        this.target = target;
        this.callback = callback;
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        threshold = v.getHeight() / 4;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Rect contentRect = new Rect();
                target.getHitRect(contentRect);
                // getHitRect gives the target's bounds in its parent's coordinates, compared here
                // with the event's coordinates in v; a down outside leaves dragging false, but
                // downY is still recorded.
                if (contentRect.contains((int) event.getX(), (int) event.getY())) {
                    dragging = true;
                }
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    dragging = false;
                    settle(v.getHeight());
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaY = event.getY() - downY;
                if (dragging) {
                    target.setTranslationY(deltaY);
                    dispatchDrag(deltaY, threshold);
                }
                break;
            }
            default:
                // Other actions, such as extra pointers, are not consumed; down, move, up and
                // cancel always are, even when no drag started.
                return false;
        }
        return true;
    }

    private void settle(int height) {
        final float translationY = target.getTranslationY();
        float end = 0;
        // Past the threshold in either direction the target leaves through that edge; with height
        // 800 and threshold 200, an offset of 250 animates to 800 and dismisses, while -150
        // animates back to 0.
        if (translationY < -threshold) {
            end = -height;
        } else if (translationY > threshold) {
            end = height;
        }
        final boolean finalDismiss = end != 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", translationY, end);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finalDismiss) {
                    notifyFinish();
                }
            }
        });
        // Each animation frame is reported like a drag move, so the listener can follow the settle
        // with the same limit.
        animator.addUpdateListener(animation -> dispatchDrag((float) animation.getAnimatedValue(), threshold));
        animator.start();
    }

    private void notifyFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void dispatchDrag(float progress, int limit) {
        if (listener != null) {
            this.listener.onDrag(progress, limit);
        }
    }

    /**
     * 拖动监听器
     */

    public interface OnDragListener {
        /**
         * 拖动
         *
         * @param progress 进度
         * @param limit    限制
         */
        void onDrag(float progress, int limit);
    }
}
