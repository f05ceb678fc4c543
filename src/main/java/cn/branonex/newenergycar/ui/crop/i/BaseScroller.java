package cn.branonex.newenergycar.ui.crop.i;

/**
 * What the crop view's fling needs from a scroller; ScrollerCompat (OverScroller) and
 * LegacyScroller (Scroller) implement it.
 */
public abstract class BaseScroller {

    public abstract boolean computeScrollOffset();

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean isFinished();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY,
                               int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);
}
