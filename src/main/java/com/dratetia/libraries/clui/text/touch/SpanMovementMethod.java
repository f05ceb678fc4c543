/*
 * Routes touches in a TextView to TouchableSpan objects, tracking one pressed span so that a span
 * sees a down followed by either an up or a synthesized cancel. onTouchEvent maps the touch point
 * to a text offset, looks up spans there and drives a small press state machine, while cancelPress
 * delivers the cancel and clears the state. The single shared instance holds pressedSpan, so every
 * widget that uses getInstance shares one press state.
 */
package com.dratetia.libraries.clui.text.touch;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dratetia.libraries.clui.text.span.TouchableSpan;

public class SpanMovementMethod extends LinkMovementMethod {

    private static SpanMovementMethod instance;
    private TouchableSpan pressedSpan;

    public static SpanMovementMethod getInstance() {
        if (instance == null) {
            instance = new SpanMovementMethod();
        }
        return instance;
    }

    /**
     * Maps the boolean result to 1 when the event was consumed and to 2 otherwise.
     */
    public int dispatchTouch(TextView widget, Spannable buffer, MotionEvent event) {
        if (onTouchEvent(widget, buffer, event)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view coordinates to layout coordinates by subtracting padding and adding
        // scroll, so a touch at y 40 with top padding 10 and scroll 100 reads layout y 130.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int lineTop = layout.getLineTop(line);
        int lineBottom = layout.getLineBottom(line);
        int lineLeft = (int) layout.getLineLeft(line);
        int lineRight = (int) layout.getLineRight(line);
        int off = layout.getOffsetForHorizontal(line, x);

        TouchableSpan[] clickSpans = new TouchableSpan[0];
        // Spans are looked up only when the point falls strictly inside the line's box.
        // getOffsetForHorizontal clamps, so a touch in the empty space past a short line's end
        // would otherwise map to its last character.
        if (y > lineTop && y < lineBottom &&
                x > lineLeft && x < lineRight) {
            clickSpans = buffer.getSpans(off, off, TouchableSpan.class);
        }
        if (clickSpans.length != 0) {
            // An up delivers only if it lands on the span that was pressed.
            if (action == MotionEvent.ACTION_UP) {
                if (pressedSpan != null) {
                    if (clickSpans[0] != pressedSpan) {
                        cancelPress(event, widget);
                    } else {
                        pressedSpan.onTouch(event, widget);
                        pressedSpan = null;
                    }
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                // A new down first cancels any press left over, then the span gets the down and
                // its text is selected as press feedback.
                if (pressedSpan != null) {
                    cancelPress(event, widget);
                }
                clickSpans[0].onTouch(event, widget);
                pressedSpan = clickSpans[0];
                Selection.setSelection(buffer,
                        buffer.getSpanStart(clickSpans[0]),
                        buffer.getSpanEnd(clickSpans[0]));
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (pressedSpan != null && pressedSpan != clickSpans[0]) {
                    cancelPress(event, widget);
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                if (pressedSpan != null) {
                    cancelPress(event, widget);
                }
            }
            return true;
        } else {
            // A touch off any span clears the selection; if a press was active, it is cancelled
            // and the event is consumed.
            Selection.removeSelection(buffer);
            if (pressedSpan != null) {
                cancelPress(event, widget);
                return true;
            }
            return false;
        }
    }

    // Sends a cancel event to the pressed span and forgets it
    private void cancelPress(MotionEvent event, TextView widget) {
        // A copy is changed rather than the caller's event, and it is recycled once the span has
        // handled it.
        MotionEvent cancelevent = MotionEvent.obtain(event);
        cancelevent.setAction(3);
        pressedSpan.onTouch(cancelevent, widget);
        pressedSpan = null;
        cancelevent.recycle();
    }

}
