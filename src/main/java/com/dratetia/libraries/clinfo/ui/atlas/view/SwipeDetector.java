/*
 * Reports one direction per gesture: the first move that travels more than the scaled touch slop
 * from the down point is classified as up, down, left or right, and a gesture that ends without
 * ever passing the slop reports NOT_DETECTED. Subclasses receive the result through onSwipe, and
 * onTouchEvent never consumes the event.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.RestrictTo;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

/**
 * Reports the direction of a swipe once the touch moves beyond the touch slop.
 */
@RestrictTo(LIBRARY)
public abstract class SwipeDetector {
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set once the slop is passed, so later moves of the same gesture report nothing more.
     */
    private boolean swiped;

    public SwipeDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public abstract void onSwipe(Direction direction);

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getX();
                startY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!swiped) {
                    onSwipe(Direction.NOT_DETECTED);
                }
                startX = 0;
                startY = 0;
                swiped = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!swiped) {
                    if (touchDistance(event) > touchSlop) {
                        swiped = true;
                        float endX = event.getX();
                        float endY = event.getY();
                        onSwipe(detectDirection(startX, startY, endX, endY));
                    }
                }
                break;
            }
        }
        return false;
    }

    private float touchDistance(MotionEvent event) {
        float diffX = event.getX(0) - startX;
        // Measured from the first pointer only.
        float diffY = event.getY(0) - startY;
        return (float) Math.sqrt(diffX * diffX + diffY * diffY);
    }

    public Direction detectDirection(float startX, float startY, float endX, float endY) {
        double angle = angle(startX, startY, endX, endY);
        return Direction.fromAngle(angle);
    }

    public double angle(float startX, float startY, float endX, float endY) {
        // The y difference is flipped because screen y grows downward; with the two offsets the
        // result is the usual counter-clockwise angle in degrees, so a move right gives 0, up 90,
        // left 180 and down 270.
        double radian = Math.atan2(startY - endY, endX - startX) + Math.PI;
        return (180 + radian * 180 / Math.PI) % 360;
    }

    public enum Direction {
        NOT_DETECTED,
        UP,
        DOWN,
        LEFT,
        RIGHT;

        public static Direction fromAngle(double angle) {
            // Each direction owns a 90-degree sector centred on its axis, with the lower bound
            // included and the upper excluded; so 45 is UP while exactly 135 falls through to
            // LEFT.
            if (inRange(angle, 45, 135)) {
                return UP;
            } else if (inRange(angle, 0, 45) || inRange(angle, 315, 360)) {
                return RIGHT;
            } else if (inRange(angle, 225, 315)) {
                return DOWN;
            } else {
                return LEFT;
            }
        }

        private static boolean inRange(double angle, float init,
                                       float end) {
            return angle >= init && angle < end;
        }
    }
}
