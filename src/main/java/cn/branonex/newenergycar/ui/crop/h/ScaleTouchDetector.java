/*
 * Adds pinch zoom on top of the pointer tracking in MultiTouchDetector. Each event first goes
 * through a ScaleGestureDetector, then through the superclass. The detector's onScale forwards the
 * scale factor and the focus point to transformListener. isScaleInProgress reports the pinch state
 * from that same detector.
 */
package cn.branonex.newenergycar.ui.crop.h;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;

@TargetApi(8)
public class ScaleTouchDetector extends MultiTouchDetector {

	protected final ScaleGestureDetector scaleDetector;

	public ScaleTouchDetector(Context context) {
		super(context);
		
		OnScaleGestureListener onScaleGestureListener = new OnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Returning true marks the step as handled, so each factor the listener gets is
				// relative to the previous onScale rather than to the start of the pinch.
				transformListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// Returning true lets the detector begin the scale gesture.
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
			}
		};
		scaleDetector = new ScaleGestureDetector(context, onScaleGestureListener);
	}

	@Override
	public 	boolean isScaleInProgress() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event, pointer down and up included, before the pan
		// handling does.
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
