/*
 * Adapts android.widget.Scroller to the BaseScroller interface by delegating each call to one
 * Scroller instance, which is created in the constructor and kept for the object's life.
 */
package cn.branonex.newenergycar.ui.crop.i;

import android.content.Context;
import android.widget.Scroller;

public class LegacyScroller extends BaseScroller {

    private Scroller scroller;

    public LegacyScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller.fling takes no overscroll distances, so overX and overY are ignored here and
        // the fling stops at the min and max limits.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }
}
