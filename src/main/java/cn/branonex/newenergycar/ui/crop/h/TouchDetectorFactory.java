/*
 * Picks a touch detector by the device's API level and attaches the listener before returning it.
 */
package cn.branonex.newenergycar.ui.crop.h;

import android.content.Context;
import android.os.Build;

public final class TouchDetectorFactory {
	
	public static TouchDetector create(Context context, TransformListener listener) {
		TouchDetector touchDetector;
		// Below API 5, a single-pointer BaseTouchDetector is used. From 5 to 7, pointer tracking
		// is added, and from 8 up, pinch scaling as well.
		if (Build.VERSION.SDK_INT < 5) {
			touchDetector = new BaseTouchDetector(context);
		} else if (Build.VERSION.SDK_INT < 8) {
			touchDetector = new MultiTouchDetector(context);
		} else {
			touchDetector = new ScaleTouchDetector(context);
		}
		touchDetector.setTransformListener(listener);
		return touchDetector;
	}

}
