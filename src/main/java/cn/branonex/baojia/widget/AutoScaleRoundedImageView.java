/*
 * Applies the same width-driven measuring on top of RoundedImageView. The drawable keeps its
 * aspect ratio and the height is derived from the available width, while drawing is left to the
 * parent class.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;

/**
 * 不拉伸，动态控制height
 */
public class AutoScaleRoundedImageView extends RoundedImageView {

    int intrinsicWidth = 0;
    int intrinsicHeight = 0;

    public AutoScaleRoundedImageView(Context context, AttributeSet attrs) {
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
            // Drawables without an intrinsic size report -1, so no ratio can be formed and normal
            // measuring is used.
            if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // For example, an available width of 720 with a 400x250 drawable gives a ratio of 1.8
            // and a height of round(450) + 1 = 451.
            float ratio = (specWidth * 1.f) / intrinsicWidth;
            // The parent's measure pass still runs, and the following call then replaces the size
            // it set.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(specWidth, Math.round(intrinsicHeight * ratio) + 1);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
