package cn.branonex.newenergycar.ui.crop.h;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Single-pointer detector: a drag past the touch slop is reported as pans. Subclasses pick the
 * tracked pointer (getX/getY) and add pinch scaling.
 */
public class BaseTouchDetector implements TouchDetector {

    protected TransformListener transformListener;
    protected float lastX;
    protected float lastY;
    private boolean dragging;
    private final float touchSlop;

    public BaseTouchDetector(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    float getX(MotionEvent event) {
        return event.getX();
    }

    float getY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public void setTransformListener(TransformListener transformlistener) {
        this.transformListener = transformlistener;
    }

    @Override
    public boolean isScaleInProgress() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = getX(event);
                lastY = getY(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getX(event);
                float y = getY(event);
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging) {
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging && !isScaleInProgress()) {
                    if (transformListener != null) {
                        transformListener.onPan(dx, dy);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
