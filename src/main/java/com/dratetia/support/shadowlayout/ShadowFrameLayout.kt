/*
 * FrameLayout that meets ShadowLayout by building one ShadowLayoutHelper from its context, its
 * attributes and itself during construction, then returning that helper as its wrapper.
 */
package com.dratetia.support.shadowlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.AttrRes

/**
 * @Description 阴影布局
 */
class ShadowFrameLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ShadowLayout {

    private val shadowLayoutHelper: ShadowLayoutHelper

    /**
     * Runs after the FrameLayout constructor has finished.
     */
    init {
        shadowLayoutHelper = ShadowLayoutHelper(context, attrs, 0, this)
    }

    override fun getShadowLayoutWrapper(): ShadowLayoutWrapper {
        return shadowLayoutHelper
    }
}
