/*
 * Lays out child views in a grid with a fixed column count. onMeasure gives each child an exact
 * width: an equal share of the padded width after the gaps between columns are taken out. When the
 * parent does not fix the height, onMeasure also computes the grid height from the last measured
 * child's height and the row count. onLayout then places each child at its column and row by
 * index, using that child's own measured size plus the spacing, so cells line up only when all
 * children measure the same size.
 */
package com.dratetia.libraries.clui.grid

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dratetia.libraries.clui.R

/**
 * 按固定列数排列子 View 的网格布局
 */
open class CLGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    /**
     * Comes from the numColumns attribute, with a default of 4. It must stay positive, since both
     * onMeasure and onLayout divide by it.
     */
    var numColumns: Int = 0
    var verticalSpace: Int = 0
    var horizontalSpace: Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CLGridView)
        numColumns = a.getInt(R.styleable.CLGridView_numColumns, 4)
        verticalSpace = a.getDimensionPixelSize(R.styleable.CLGridView_verticalSpace, 0)
        horizontalSpace = a.getDimensionPixelSize(R.styleable.CLGridView_horizontalSpace, 0)
        a.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (index in 0 until count) {
            val view = getChildAt(index)
            // The column is index % numColumns and the row is index / numColumns. For example,
            // with 4 columns, child 5 sits in column 1 of row 1, one child width plus
            // horizontalSpace right of paddingLeft.
            val left = index % numColumns * (view.measuredWidth + horizontalSpace) + paddingLeft
            val top = index / numColumns * (view.measuredHeight + verticalSpace) + paddingTop
            view.layout(left, top, left + view.measuredWidth, top + view.measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val paddingHorizontal = paddingLeft + paddingRight
        val realWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingHorizontal
        val count = childCount
        var itemHeight = 0
        for (index in 0 until count) {
            val view = getChildAt(index)
            // Example: with 400 px available after padding, 4 columns and 8 px gaps, 400 - 24 =
            // 376, so each child gets exactly 94 px.
            val itemShouldSpace = horizontalSpace * (numColumns - 1)
            val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                (realWidth - itemShouldSpace) / numColumns,
                MeasureSpec.EXACTLY
            )
            // A height spec of 0 means UNSPECIFIED mode with size 0, so the child chooses its own
            // height. itemHeight keeps only the last child's value.
            view.measure(childWidthMeasureSpec, 0)
            itemHeight = view.measuredHeight
        }
        var realHeightMeasureSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
            || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            val paddingVertical = paddingTop + paddingBottom
            // count1 / numColumns is the number of rows minus one. For example, 5 children in 4
            // columns give 1, so the height is 2 item heights plus one verticalSpace plus the
            // vertical padding. With no children, the height is just the padding.
            val count1 = if (childCount > 0) childCount - 1 else 0
            realHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                (itemHeight + verticalSpace) * (count1 / numColumns) + itemHeight + paddingVertical,
                MeasureSpec.EXACTLY
            )
        }
        // A height the parent gives in EXACTLY mode is passed on unchanged.
        super.onMeasure(widthMeasureSpec, realHeightMeasureSpec)
    }
}
