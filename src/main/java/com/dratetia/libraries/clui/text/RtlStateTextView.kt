/*
 * Pushes the view's current drawable state to each of its relative compound drawables (start, top,
 * end, bottom) when that state changes, and redraws only those whose setState reports a visible
 * change.
 */
package com.dratetia.libraries.clui.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

class RtlStateTextView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet) {

  override fun drawableStateChanged() {
    super.drawableStateChanged()
    val drawables = TextViewCompat.getCompoundDrawablesRelative(this)
    val state = drawableState
    drawables.forEach {
      it?.let { drawable ->
        if (drawable.isStateful && drawable.setState(state)) {
          invalidateDrawable(drawable)
        }
      }
    }
  }
}
