package com.branonex.libries.topic.compose;

import android.view.View;

/**
 * Input helpers of the composer's text fields.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** makes the field take focus from a touch, so typing can start in it */
    public static void prepareInput(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    /** focuses the field and opens the soft keyboard for it */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        prepareInput(view);
        KeyboardUtils.showKeyboardFromAppView(view);
    }
}
