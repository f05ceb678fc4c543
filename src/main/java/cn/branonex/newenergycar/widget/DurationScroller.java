/*
 * Stretches or shortens every scroll by multiplying the duration passed to startScroll by scale,
 * truncated to int. For example, scale 2 turns 250 ms into 500; the default 1 leaves it unchanged.
 */
package cn.branonex.newenergycar.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 按比例控制滚动时长
 */
public class DurationScroller extends Scroller {

    private double scale = 1;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scale));
    }
}
