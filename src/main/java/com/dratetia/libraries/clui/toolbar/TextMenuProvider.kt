/*
 * Supplies a centered text view, placed in the action-view container, for a toolbar menu item, and
 * lets callers badge it and change its title. Text color and size come from the text appearance
 * named in the theme's clTextMenuStyle. A badge asked for before the view exists is remembered in
 * badgeRequested and attached when onCreateActionView builds the text view. Later requests go to
 * the text view directly.
 */
package com.dratetia.libraries.clui.toolbar

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dratetia.libraries.clui.R
import com.dratetia.libraries.clui.badge.CLBadgeDrawable
import com.dratetia.libraries.clui.text2.TextAppearance2

internal class TextMenuProvider(context: Context) : ViewActionProvider(context), BadgeProvider, TitleSettable {

    override fun onCreateActionView(item: MenuItem, container: ViewGroup) {
        container.background = null
        textView = AppCompatTextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }

        // A resource id of 0 means the attribute did not resolve to a style, so styling is
        // skipped.
        val style = TypedValue().apply {
            context.theme.resolveAttribute(R.attr.clTextMenuStyle, this, true)
        }.resourceId

        if (style != 0) {
            context.obtainStyledAttributes(style, R.styleable.CLTextMenu).let { a ->
                val styleId = a.getResourceId(R.styleable.CLTextMenu_clMenuTextAppearance, 0)
                if (styleId != 0) {
                    TextAppearance2(context, styleId).let { appearance ->
                        val textColor = appearance.textColor
                        if (textColor != null) {
                            textView.setTextColor(textColor)
                        }
                        // Non-positive sizes keep the default size, and the size is applied in
                        // pixels.
                        if (appearance.textSize > 0) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appearance.textSize.toFloat())
                        }
                    }
                }
                a.recycle()
            }
        }
        textView.text = item.title
        if (badgeRequested) {
            badgeHelper.attachBadge(textView)
        }
        container.addView(textView)
    }

    override fun getBadgeDrawable(): CLBadgeDrawable {
        // this method may be invoked in onCreateActionView(item, container), or after layout-created.
        if (::textView.isInitialized) {
            return badgeHelper.attachBadge(textView)
        } else {
            badgeRequested = true
            // There is no anchor yet, so this only returns the drawable for the caller to
            // configure ahead of time.
            return badgeHelper.attachBadge(null)
        }
    }

    override fun hideBadge() {
        // textView is lateinit, so this needs onCreateActionView to have run first; setTitle has
        // the same need.
        badgeHelper.removeBadge(textView)
    }

    private lateinit var textView: TextView

    private val badgeHelper = BadgeHelper(context)

    private var badgeRequested = false

    init {
        ProviderBinder(this)
    }

    override fun setTitle(value: CharSequence) {
        textView.text = value
    }
}
