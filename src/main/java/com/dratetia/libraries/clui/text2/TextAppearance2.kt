/*
 * Reads a text appearance style resource through the CLTextAppearance styleable and exposes its
 * text size and text colour. Each colour is resolved by resolveColorStateList, which prefers
 * AppCompatResources for resource references and otherwise falls back to the TypedArray value. The
 * constructor also reads hint and link colours, style, typeface, all-caps and shadow attributes,
 * but these stay local values. Besides size and colour, only the font family string is kept.
 */
package com.dratetia.libraries.clui.text2

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import androidx.annotation.StyleRes
import androidx.annotation.StyleableRes
import androidx.appcompat.content.res.AppCompatResources
import com.dratetia.libraries.clui.R

class TextAppearance2(context: Context, @StyleRes id: Int) {
    val textSize: Float
    val textColor: ColorStateList?
    private val fontFamily: String?

    init {
        val a = context.obtainStyledAttributes(id, R.styleable.CLTextAppearance)

        // This is 0f when the style sets no textSize.
        textSize = a.getDimension(R.styleable.CLTextAppearance_android_textSize, 0f)
        textColor = resolveColorStateList(context, a, R.styleable.CLTextAppearance_android_textColor)
        val textColorHint = resolveColorStateList(
            context, a, R.styleable.CLTextAppearance_android_textColorHint
        )
        val textColorLink = resolveColorStateList(
            context, a, R.styleable.CLTextAppearance_android_textColorLink
        )
        val textStyle = a.getInt(R.styleable.CLTextAppearance_android_textStyle, Typeface.NORMAL)
        val textTypeface = a.getInt(R.styleable.CLTextAppearance_android_typeface, TYPEFACE_SANS)
        // The app-namespace fontFamily wins whenever it is set; otherwise android:fontFamily is
        // read.
        val fontFamilyType = if (a.hasValue(R.styleable.CLTextAppearance_fontFamily))
            R.styleable.CLTextAppearance_fontFamily
        else
            R.styleable.CLTextAppearance_android_fontFamily
        // This is the font resource id, or 0 when the attribute holds a plain family name or is
        // absent.
        val fontFamilyId = a.getResourceId(fontFamilyType, 0)
        fontFamily = a.getString(fontFamilyType)
        val textAllCaps = a.getBoolean(R.styleable.CLTextAppearance_textAllCaps, false)
        val shadowColor = resolveColorStateList(
            context, a, R.styleable.CLTextAppearance_android_shadowColor
        )
        val shadowDx = a.getFloat(R.styleable.CLTextAppearance_android_shadowDx, 0f)
        val shadowDy = a.getFloat(R.styleable.CLTextAppearance_android_shadowDy, 0f)
        val shadowRadius = a.getFloat(R.styleable.CLTextAppearance_android_shadowRadius, 0f)
        a.recycle()
    }

    private fun resolveColorStateList(
        context: Context, a: TypedArray, @StyleableRes index: Int
    ): ColorStateList? {
        // A resource reference is loaded through AppCompatResources first. An inline colour
        // literal has resource id 0 and falls through to getColorStateList, which returns null
        // when the attribute is absent.
        if (a.hasValue(index)) {
            val resourceId = a.getResourceId(index, 0)
            if (resourceId != 0) {
                val value = AppCompatResources.getColorStateList(context, resourceId)
                if (value != null) {
                    return value
                }
            }
        }
        return a.getColorStateList(index)
    }

    companion object {
        private const val TYPEFACE_SANS = 1
    }
}
