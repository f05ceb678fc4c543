/*
 * Common contract for detectors that take MotionEvents and report transforms to a listener.
 */
package cn.branonex.newenergycar.ui.crop.h;

import android.view.MotionEvent;

public interface TouchDetector {
	void setTransformListener(TransformListener transformlistener);
	boolean isScaleInProgress();
	boolean onTouchEvent(MotionEvent ev);
}
