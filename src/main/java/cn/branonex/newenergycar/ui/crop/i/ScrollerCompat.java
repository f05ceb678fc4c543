/*
 * Adapts android.widget.OverScroller to the BaseScroller interface by delegating position, state,
 * fling and stop calls to one OverScroller, including the overscroll distances in fling.
 */
package cn.branonex.newenergycar.ui.crop.i;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class ScrollerCompat extends BaseScroller {

	/**
	 * Protected so that the API 14 subclass can call the OverScroller directly.
	 */
	protected OverScroller scroller;

	private boolean firstScroll = false;

	public ScrollerCompat(Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		if (firstScroll) {
			scroller.computeScrollOffset();
			firstScroll = false;
		}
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
		// overX and overY let the fling travel that far past the bounds before it springs back.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public void forceFinished(boolean finished) {
		scroller.forceFinished(finished);
	}
}
