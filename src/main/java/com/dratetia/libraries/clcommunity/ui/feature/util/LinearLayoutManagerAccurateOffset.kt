/*
 * Reports the vertical scroll offset as the real number of pixels scrolled when rows differ in
 * height. After every layout it stores each attached child's height under its adapter position.
 * computeVerticalScrollOffset adds the stored heights of all positions above the first visible
 * child, plus the part of that child already above the top. Positions never laid out count as
 * zero.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 记录每个位置子 View 的高度，用于计算准确的纵向滚动偏移
 */
open class LinearLayoutManagerAccurateOffset(context: Context?) : LinearLayoutManager(context) {

    private val heightByPosition = mutableMapOf<Int, Int>()

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) {
            return 0
        }
        val firstView = getChildAt(0)
        if (firstView != null) {
            val firstViewPos = getPosition(firstView)

            // 第一个可见 View 之前各位置的已记录高度之和，加上其自身已滚出的部分
            var scrollOffset = -firstView.y.toInt()
            if (firstViewPos > 0) {
                for (i in 0 until firstViewPos) {
                    scrollOffset += heightByPosition[i] ?: 0
                }
            }
            return scrollOffset
        }
        return 0
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        for (i in 0 until childCount) {
            getChildAt(i)?.let {
                // View height leaves out margins and decoration offsets, so gaps added by item
                // decorations are not counted.
                heightByPosition[getPosition(it)] = it.height
            }
        }
    }
}
