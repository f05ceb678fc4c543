package com.branonex.libries.topic.compose

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers of the topic composer.
 */
object KeyboardUtils {
    /** focuses the view and opens the soft keyboard for it */
    @JvmStatic
    fun showKeyboardFromAppView(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
