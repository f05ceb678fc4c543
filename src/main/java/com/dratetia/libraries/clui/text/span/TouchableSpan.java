package com.dratetia.libraries.clui.text.span;

import android.view.MotionEvent;
import android.view.View;

/**
 * A span that {@link com.dratetia.libraries.clui.text.touch.SpanMovementMethod} hands the touch
 * events on it: down presses it, up on the same span clicks it, cancel releases it.
 */
public interface TouchableSpan {

    /**
     * @return true when the event was handled
     */
    boolean onTouch(MotionEvent event, View widget);
}
