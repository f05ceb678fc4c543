/*
 * Scroller whose scrolls always run for the duration stored by setDuration; any duration a caller
 * passes is ignored.
 */
package com.dratetia.support.clad.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private int duration;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The duration is 0 until setDuration has been called.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is deliberately replaced by the stored field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
