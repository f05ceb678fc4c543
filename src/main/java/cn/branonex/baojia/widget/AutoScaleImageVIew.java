/*
 * Measures an ImageView so its height follows the drawable's aspect ratio at whatever width the
 * parent offers. It falls back to normal ImageView measuring when that width is zero, when there
 * is no drawable, or when the drawable has no intrinsic size.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按照比例在width不变的情况下拉升height
 */
public class AutoScaleImageVIew extends ImageView {

    /**
     * These hold the size of the drawable seen in the last measure pass that had a width and a
     * drawable.
     */
    int intrinsicWidth = 0;
    int intrinsicHeight = 0;

    public AutoScaleImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        readScreenWidth(context);
    }

    private void readScreenWidth(Context context) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        Drawable d = getDrawable();
        if (specWidth > 0 && d != null) {
            intrinsicWidth = d.getIntrinsicWidth();
            intrinsicHeight = d.getIntrinsicHeight();
            if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // The scale is the available width over the drawable width. For example, width 1080
            // with a 540x300 drawable gives a ratio of 2.0 and a height of 600, plus 1, which is
            // 601.
            float ratio = (specWidth * 1.f) / intrinsicWidth;
            // The normal ImageView measure still runs first, and the next call then overwrites the
            // size it chose.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(specWidth, Math.round(intrinsicHeight * ratio) + 1);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
