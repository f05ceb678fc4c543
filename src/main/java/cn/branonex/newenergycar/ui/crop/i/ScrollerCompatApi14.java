/*
 * From API 14 up, computeScrollOffset goes straight to the OverScroller and skips the parent's
 * firstScroll step.
 */
package cn.branonex.newenergycar.ui.crop.i;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class ScrollerCompatApi14 extends ScrollerCompat {

	public ScrollerCompatApi14(Context context) {
		super(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}
}
