/*
 * Scales every startScroll duration by a settable factor, e.g. 250ms at factor 2.0 becomes 500ms,
 * truncated to whole milliseconds.
 */
package com.dratetia.libraries.clcommunity.widget.scroller;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.RestrictTo;

/**
 * 可修改时长的Scroller
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ScaledScroller extends Scroller {

    /**
     * A value of 1.0 keeps the durations callers pass.
     */
    private double scaleFactor = 1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }
}
