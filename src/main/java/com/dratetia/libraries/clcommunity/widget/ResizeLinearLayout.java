/*
 * A LinearLayout that reports each size change, with the new and old width and height, to one
 * optional listener registered through setSoftListener.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.RestrictTo;

import com.dratetia.support.clutils.util.DensityUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ResizeLinearLayout extends LinearLayout {

    /**
     * Public, and written by setSoftListener too; null means no callback is made.
     */
    public OnSizeChangedListener sizeListener;

    // 计算 100dp 对应的像素值，结果未被使用
    static {
        DensityUtils.dp2px(100.0F);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The framework calls this after layout only when the size has changed, including the
        // first layout, where the old size is 0 by 0.
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onSizeChange(w, h, oldw, oldh);
        }
    }

    public void setSoftListener(OnSizeChangedListener l) {
        sizeListener = l;
    }

    public interface OnSizeChangedListener {

        /**
         * 视图尺寸变化时的回调
         *
         * @param w 当前view的宽度
         * @param h 当前view的高度
         * @param oldw 原来的宽度
         * @param oldh 原来的高度
         */
        public void onSizeChange(int w, int h, int oldw, int oldh);
    }
}
