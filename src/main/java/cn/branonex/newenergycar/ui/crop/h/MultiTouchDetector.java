/*
 * Tracks which finger drives a multi-touch drag, so that coordinates come from that pointer and
 * not always from the first one. onTouchEvent updates activePointerId from the action and
 * recomputes activePointerIndex before handing the event to the superclass. getX and getY then
 * read the event at that index. When the tracked finger lifts, tracking moves to another finger,
 * and lastX and lastY are reset to it.
 */
package cn.branonex.newenergycar.ui.crop.h;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import cn.branonex.newenergycar.ui.crop.ImageMatrixHolder;

@TargetApi(5)
public class MultiTouchDetector extends BaseTouchDetector {

	/**
	 * -1 means no pointer is tracked. It is set on down and cleared on up or cancel.
	 */
	private int activePointerId = -1;
	private int activePointerIndex = 0;

	public MultiTouchDetector(Context context) {
		super(context);
	}
	
	@Override
	float getX(MotionEvent event) {
		// If the index is not valid for this event, the call throws and the primary pointer's
		// coordinate is used instead.
		try {
			return event.getX(this.activePointerIndex);
		} catch (Exception e) {
			return event.getX();
		}
	}

	@Override
	float getY(MotionEvent event) {
		try {
			return event.getY(this.activePointerIndex);
		} catch (Exception e) {
			return event.getY();
		}
	}

	@Override
	public 	boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = event.getPointerId(0);
				break;
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_UP:
	            activePointerId = -1;
	            break;
	        case MotionEvent.ACTION_POINTER_UP:
	        	// The index of the lifting pointer, taken from the action bits.
	        	final int pointerIndex = ImageMatrixHolder.getPointerIndex(event.getAction());
	            final int pointerId = event.getPointerId(pointerIndex);
	            if (pointerId == activePointerId) {
	                // Tracking switches to index 1 if the lifting pointer was at 0, and otherwise
	                // to index 0. For example, with two fingers down, lifting the one at index 0
	                // moves tracking to index 1.
	                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                activePointerId = event.getPointerId(newPointerIndex);
	                // The next movement is measured from the new finger's position rather than
	                // from the finger that just lifted.
	                lastX = event.getX(newPointerIndex);
	                lastY = event.getY(newPointerIndex);
	            }
	            break;
	    }
		// without a tracked pointer the first one is used
		activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
		return super.onTouchEvent(event);
	}
}
