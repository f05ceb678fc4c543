/*
 * Vertical index bar for a RecyclerView that draws '#' and A–Z in equal rows and scrolls the list
 * to the touched letter. onDraw sizes the rows from the view height and circles the selected
 * letter. onTouchEvent turns the touch Y into a row, shows that letter in the optional dialog
 * TextView, asks the adapter (as SideBarIndex) for the item position, and clears the selection
 * when the gesture ends. Until setRecyclerView has been called, touches are not handled.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 索引右侧栏
 */
class RecyclerViewSideBar constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private lateinit var paint: Paint
    private lateinit var bgPaint: Paint
    /**
     * Recomputed in each onDraw, so the 20 only applies to touches that arrive before the first
     * draw.
     */
    private var sectionHeight = 20// 每个字母的高度
    private val margin: Int = 10// 距顶部距离
    private lateinit var sections: CharArray
    /**
     * -1 means no row is selected and no circle is drawn.
     */
    private var selectedIndex = -1// 用户选中的索引

    private var sideBarIndex: SideBarIndex? = null
    private var recyclerView: RecyclerView? = null
    private var dialogText: TextView? = null

    private val textColorNormal: Int by lazy { Color.GRAY }

    private val textColorSelected: Int by lazy { Color.WHITE }

    interface SideBarIndex {
        fun positionForSection(section: Char): Int
    }

    init {
        initSideBar(context)
    }

    private fun initSideBar(context: Context) {
        sections = charArrayOf('#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z')

        paint = Paint()
        paint.color = textColorNormal
        paint.textSize = DensityUtils.dp2pxFloat(10f)
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.CENTER

        bgPaint = Paint()
        bgPaint.color = Color.parseColor("#4383FF")
        bgPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        val viewHeight = measuredHeight
        // Example: a height of 560 px minus two 10 px margins leaves 540, and 540 divided by 27
        // sections gives rows of 20 px (integer division).
        sectionHeight = (viewHeight - margin - margin) / sections.size

        val itemCenterX = (measuredWidth / 2).toFloat()

        // 绘制选中背景
        if (selectedIndex != -1) {
            val baseline = sectionHeight * (selectedIndex + 1f)
            // The circle sits half a text height above the row's baseline, roughly over the glyph,
            // and its radius is a quarter of the view width.
            val centerY = baseline - paint.textSize / 2
            canvas.drawCircle(itemCenterX, centerY, itemCenterX / 2, bgPaint)
        }
        // 绘制索引
        for (i in sections.indices) {
            if (i == selectedIndex) {
                paint.color = textColorSelected
            } else {
                paint.color = textColorNormal
            }
            canvas.drawText(sections[i].toString(), itemCenterX, sectionHeight * (i + 1f), paint)
        }
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        if (recyclerView == null) {
            return false
        }

        val eventY = event.y

        // Example: y 45 with 20 px rows gives row 2, which is 'B'. Touches above or below the bar
        // are clamped to '#' or 'Z'.
        selectedIndex = eventY.toInt() / sectionHeight
        if (selectedIndex >= sections.size) {
            selectedIndex = sections.size - 1
        } else if (selectedIndex < 0) {
            selectedIndex = 0
        }

        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            dialogText?.apply {
                visibility = View.VISIBLE
                text = sections[selectedIndex].toString()
            }
            // '#' always scrolls the list to the top without asking the adapter.
            if (sections[selectedIndex] == '#') {
                // 到顶
                recyclerView?.scrollToPosition(0)
                invalidate()
                return true
            }
            if (sideBarIndex == null) {
                // Falls back to the adapter present at touch time, which covers an adapter
                // attached after setRecyclerView.
                sideBarIndex = recyclerView?.adapter as SideBarIndex
            }
            val position = sideBarIndex?.positionForSection(sections[selectedIndex])
                ?: -1
            // -1 means the adapter has no item for this letter, so the list stays where it is.
            if (position == -1) {
                return true
            }
            recyclerView?.scrollToPosition(position)
            invalidate()
        } else {
            dialogText?.visibility = View.INVISIBLE
            selectedIndex = -1
            invalidate()
        }

        return true
    }

    fun setRecyclerView(list: RecyclerView) {
        recyclerView = list
        val adapter = recyclerView?.adapter

        // Safe cast, which gives null when the list has no adapter yet or its adapter does not
        // implement SideBarIndex.
        sideBarIndex = adapter as? SideBarIndex
    }

    fun setTextView(mDialogText: TextView) {
        this.dialogText = mDialogText
    }
}
