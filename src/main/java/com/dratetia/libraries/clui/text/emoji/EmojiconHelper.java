package com.dratetia.libraries.clui.text.emoji;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Typing from the emoji panel into a text field.
 */
public final class EmojiconHelper {

    private EmojiconHelper() {
    }

    /** puts the emoji in place of the selection (or at the cursor) */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
    }

    /** deletes what is before the cursor, as the keyboard's delete key does */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
    }
}
