/*
 * Wraps a PagerNavigatorLayout in a FrameLayout and connects it to a ViewPager. Colours read from
 * XML are set on the navigator before it is added at full size and refreshed, and both colour
 * properties read and write the navigator directly. bindViewPager forwards every scroll,
 * scroll-state and selection event to the navigator. It also requires the pager's adapter to be a
 * NavigatorAdapter, which then becomes the navigator's adapter. notifyDataSetChanged passes data
 * changes on to the navigator.
 */
package com.dratetia.libraries.clui.indicator

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clui.R

class CLPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val navigator = PagerNavigatorLayout(context)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CLPagerIndicator)
        navigator.selectedIndicatorColor = typedArray.getColor(R.styleable.CLPagerIndicator_selectedIndicatorColor, Color.WHITE)
        navigator.indicatorColor = typedArray.getColor(
            R.styleable.CLPagerIndicator_indicatorColor,
            ContextCompat.getColor(context, R.color.clSeparatorColor)
        )
        typedArray.recycle()

        // The navigator is detached and the frame cleared first, so afterwards the frame holds
        // only this navigator.
        navigator.onDetach()
        removeAllViews()
        addView(navigator, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        navigator.refresh()
    }

    var indicatorColor: Int
        set(value) {
            navigator.indicatorColor = value
        }
        get() = navigator.indicatorColor

    var selectedIndicatorColor: Int
        set(value) {
            navigator.selectedIndicatorColor = value
        }
        get() = navigator.selectedIndicatorColor

    /**
     * Call this only after the ViewPager has its adapter, or it throws IllegalStateException. The
     * listener is already registered before the check, so calling again after a failure adds a
     * second listener.
     */
    fun bindViewPager(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                navigator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                navigator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                navigator.onPageSelected(position)
            }
        })
        val adapter = viewPager.adapter
        adapter ?: throw IllegalStateException("ViewPager does not have adapter instance.")
        if (adapter is NavigatorAdapter) {
            navigator.setAdapter(viewPager.adapter as NavigatorAdapter)
        } else {
            throw IllegalStateException("ViewPager's adapter does not extend CLPagerAdapter.")
        }
    }

    fun notifyDataSetChanged() {
        navigator.notifyDataSetChanged()
    }
}
