/*
 * A vertical '#' and A–Z index strip drawn beside a RecyclerView. Touching or dragging over it
 * picks a letter, shows that letter in an optional TextView and scrolls the list to the position
 * the adapter reports for it. The adapter has to implement SideBarIndex. onDraw recomputes the row
 * height, and onTouchEvent reuses it to map a touch Y position to a letter.
 */
package cn.branonex.newenergycar.widget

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
 * 通用的索引条
 */
class RecyclerViewSideBar(
    context: Context,
    attrs: AttributeSet
) :
    View(context, attrs) {

    /**
     * 侧栏字母
     */
    private var letters: CharArray
    /**
     * 列表
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Cached from the adapter by setRecyclerView, or at the first touch.
     */
    private var sideBarIndex: SideBarIndex? = null

    /**
     * 所有的画笔
     */
    private val textPaint: Paint
    /**
     * Recomputed at each draw; until the first draw, touches are mapped with 20 px rows.
     */
    private var itemHeight = 20 // 字体行间距
    private val bgPaint: Paint


    private var dialogText: TextView? = null // 显示点击到哪一个Item

    /**
     * 选中的Index
     */
    private var selectedIndex = -1

    private val textColorNormal by lazy { Color.parseColor("#666876") }
    private val textColorSelected by lazy { Color.parseColor("#FFFFFF") }

    private val verticalPadding = 10

    init {
        // 初始化所有的画笔
        letters = charArrayOf(
            '#',
            'A',
            'B',
            'C',
            'D',
            'E',
            'F',
            'G',
            'H',
            'I',
            'J',
            'K',
            'L',
            'M',
            'N',
            'O',
            'P',
            'Q',
            'R',
            'S',
            'T',
            'U',
            'V',
            'W',
            'X',
            'Y',
            'Z'
        )
        textPaint = Paint().apply {
            color = textColorNormal
            textSize = DensityUtils.dp2pxFloat(10f)
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
        bgPaint = Paint().apply {
            color = Color.parseColor("#4383FF")
            isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas) { // 制作索引条
        // Example: a measuredHeight of 560 gives 540 / 27 letters = 20 px per row. Integer
        // division drops any remainder.
        val eh = this.measuredHeight - verticalPadding - verticalPadding// 获取总高度
        itemHeight = eh / letters.size
        val px = (this.measuredWidth / 2).toFloat()

        if (selectedIndex != -1) {
            // Letter i has its baseline at itemHeight * (i + 1). The highlight circle is centred
            // half a text size above the selected letter's baseline, and its radius is a quarter
            // of the view width.
            val py = itemHeight * (selectedIndex + 1f) - textPaint.textSize / 2
            canvas.drawCircle(px, py, px / 2, bgPaint)
        }

        for (i in letters.indices) {
            if (i == selectedIndex) {
                textPaint.color = textColorSelected
            } else {
                textPaint.color = textColorNormal
            }
            val charStr =
                java.lang.String.valueOf(letters[i])
            canvas.drawText(charStr, px, itemHeight * (i + 1f), textPaint)
        }
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        if (recyclerView == null) {
            return false
        }
        // Example: y = 105 with 20 px rows gives index 5, which is 'E'. Results outside the range
        // are clamped to 0..26, so dragging past either end keeps the first or last letter.
        selectedIndex = event.y.toInt() / itemHeight // 触摸时Y的坐标值除以字母的条目高度值，即是字母数组的下标值
        if (selectedIndex >= letters.size) {
            selectedIndex = letters.size - 1
        } else if (selectedIndex < 0) {
            selectedIndex = 0
        }
        // The action is compared without masking, so only plain DOWN and MOVE take this branch.
        // Every other action, such as UP or CANCEL, clears the selection.
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // 显示正在点击的Item
            dialogText?.let {
                it.visibility = View.VISIBLE
                it.text = java.lang.String.valueOf(letters[selectedIndex])
            }
            // '#' always jumps to the top without asking the adapter.
            if ('#' == letters[selectedIndex]) {
                recyclerView?.scrollToPosition(0)
                invalidate()
                return true
            }
            if (sideBarIndex == null) {
                sideBarIndex = recyclerView?.adapter as SideBarIndex
            }
            // 获取该字母的索引在列表中的位置
            val position =
                sideBarIndex?.getPositionForSection(letters[selectedIndex]) ?: -1
            // -1 means the letter has no section, or there is no index. The highlight is redrawn,
            // but the list stays where it is.
            if (position == -1) {
                invalidate()
                return true
            }
            recyclerView?.scrollToPosition(position)
            invalidate()
        } else {
            // On release, the letter bubble is hidden and the highlight is removed.
            dialogText?.visibility = View.INVISIBLE
            selectedIndex = -1
            invalidate()
        }
        return true
    }

    /**
     * 关联列表
     *
     * @param list
     */
    fun setRecyclerView(list: RecyclerView) {
        recyclerView = list
        // Left null if the adapter is not set yet or does not implement SideBarIndex; onTouchEvent
        // tries again on the next touch.
        sideBarIndex = list.adapter as? SideBarIndex
    }

    /**
     * 关联触摸Item
     *
     * @param mDialogText
     */
    fun setTextView(mDialogText: TextView) {
        dialogText = mDialogText
    }


    /**
     * 索引适配器
     */
    interface SideBarIndex {
        /***
         * 获得某字母的开始索引
         *
         * @param section
         */
        fun getPositionForSection(section: Char): Int
    }
}
