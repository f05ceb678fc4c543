/*
 * Shows a vertical list of months, one adapter item per month, from startTime to endTime, and
 * reports the chosen day through onDateSelectedListener. Setting startTime or endTime moves the
 * value to midnight and calls rebuildMonths, which regenerates the months, resets the adapter
 * bounds and selection, and notifies the listener. While endTime stays Long.MAX_VALUE, the list
 * starts with thirteen months, and a scroll listener appends twelve more whenever the last one
 * becomes visible. One Calendar is reused by startOfDay, rebuildMonths and the scroll listener,
 * and each overwrites its time. The custom layout manager sizes the list from its first month.
 */
package com.dratetia.libraries.clui.date

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.R
import com.dratetia.libraries.clui.grid.CLGridView
import com.dratetia.support.clutils.util.DensityUtils
import java.util.Calendar

class CLDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is declared before startTime because the startTime initializer calls startOfDay, which
     * uses it; property initializers run in declaration order.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Clicks write selectedTime directly and skip the resolveDate check in the selectedDate
     * setter, then pass the raw value to the listener.
     */
    private val adapter = DatePickerAdapter(object : OnDateSelectedListener {
        override fun onDateSelected(time: Long) {
            this@CLDatePicker.selectedTime = time
            onDateSelectedListener?.onDateSelected(this@CLDatePicker.selectedDate)
        }
    })
    private val layoutManager: RecyclerView.LayoutManager
    private val recyclerView: RecyclerView

    /**
     * This list is shared by reference with every DatePickerMonthData and read by resolveDate
     * according to selectionMode.
     */
    private val ranges = mutableListOf<LongRange>()

    private var selectionMode = SELECTION_MODE_EXCLUDE

    /**
     * The initializer does not run the setter, so outside edit mode no months exist until
     * startTime or endTime is assigned.
     */
    var startTime: Long = startOfDay(System.currentTimeMillis())
        set(value) {
            field = startOfDay(value)
            rebuildMonths()
        }
    /**
     * Long.MAX_VALUE means no upper bound; rebuildMonths and the scroll listener compare against
     * exactly this value to load months without limit.
     */
    var endTime: Long = Long.MAX_VALUE
        set(value) {
            field = startOfDay(value)
            rebuildMonths()
        }

    // 点击日期时直接写入，不再经过解析
    private var selectedTime: Long = -1
    /**
     * -1 means no valid date and is stored as is; any other resolved value is cut to midnight, so
     * 15:30 on a day becomes 00:00 on that day.
     */
    var selectedDate: Long
        get() = selectedTime
        set(value) {
            val time = resolveDate(value)
            selectedTime = if (time != -1L) startOfDay(time) else time
        }

    // 时间被点击事件
    var onDateSelectedListener: OnDateSelectedListener? = null

    /**
     * The layout is inflated first so that recyclerView can be found before the layout manager and
     * adapter are attached.
     */
    init {
        View.inflate(context, R.layout.clui_date_picker_view, this)
        recyclerView = findViewById(R.id.clui_date_picker_date_container)

        orientation = VERTICAL
        layoutManager = object : LinearLayoutManager(context) {
            override fun onMeasure(
                recycler: RecyclerView.Recycler,
                state: RecyclerView.State,
                widthSpec: Int,
                heightSpec: Int
            ) {

                // Only item 0 is measured, and the whole list is sized from it, so the view is
                // about one month tall.
                if (state.itemCount > 0) {
                    val view = recycler.getViewForPosition(0)
                    val horizontalPadding = paddingLeft + paddingRight
                    val verticalPadding = paddingTop + paddingBottom
                    measureChildWithMargins(view, horizontalPadding, verticalPadding)

                    val measuredWidth = view.measuredWidth
                    val measuredHeight: Int
                    if (state.itemCount == 1) {
                        measuredHeight = view.measuredHeight
                    } else {
                        val gridView =
                            view.findViewById<CLGridView>(R.id.clui_date_picker_month_container)
                        val monthTitle = view.findViewById<View>(R.id.clui_date_picker_month_title)
                        if (gridView != null && monthTitle != null) {
                            val space = DensityUtils.dp2px(20f)
                            // 35 cells fill five rows of seven, so more than 35 means six rows. A
                            // five-row month adds one cell height, which makes five-row and
                            // six-row months measure the same.
                            if (gridView.childCount > 35) { // 6行
                                measuredHeight = view.measuredHeight + space + monthTitle.measuredHeight
                            } else { // 5行：补上一行的高度
                                val item = gridView.getChildAt(0)
                                measuredHeight = view.measuredHeight + space + item.measuredHeight + monthTitle.measuredHeight
                            }
                        } else {
                            measuredHeight = view.measuredHeight
                        }
                    }

                    // chooseSize applies the width and height specs to the content size plus
                    // padding, with the minimum size as the floor.
                    setMeasuredDimension(
                        chooseSize(
                            widthSpec,
                            horizontalPadding + measuredWidth,
                            minimumWidth
                        ),
                        chooseSize(
                            heightSpec,
                            verticalPadding + measuredHeight,
                            minimumHeight
                        )
                    )
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec)
                }
            }

            // Returning false makes RecyclerView call the onMeasure override above instead of
            // auto-measuring its children.
            override fun isAutoMeasureEnabled(): Boolean {
                return false
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Months are appended only when there is no end bound and the last loaded month is
                // visible.
                if (endTime == Long.MAX_VALUE && (layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == adapter.itemCount - 1) {
                    val item = adapter.getItem(adapter.itemCount - 1)
                    if (item != null) {
                        // The calendar starts from the last month's startTime and steps forward.
                        // For example, a last month of December yields January through December of
                        // the next year.
                        calendar.timeInMillis = item.startTime
                        val datas = mutableListOf<DatePickerMonthData>()
                        for (i in 0 until 12) {
                            calendar.add(Calendar.MONTH, 1)
                            datas.add(
                                DatePickerMonthData(
                                    calendar.timeInMillis,
                                    ranges,
                                    selectionMode
                                )
                            )
                        }
                        adapter.addData(datas)
                    }
                }
            }
        })
        DatePickerSnapHelper().attachToRecyclerView(recyclerView)

        // In the layout preview, months are built at once so the picker is not empty.
        if (isInEditMode) {
            rebuildMonths()
        }
    }

    /**
     * The time is truncated in the calendar's time zone, and the shared calendar is left holding
     * the result.
     */
    private fun startOfDay(value: Long): Long {
        calendar.timeInMillis = value
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * 解析日期
     */
    private fun resolveDate(value: Long): Long {
        // With no ranges, a value outside startTime..endTime falls back to startTime.
        if (ranges.isEmpty()) {
            return if (startTime <= value && endTime >= value) {
                value
            } else {
                startTime
            }
        }

        var time = value
        when (selectionMode) {
            // A value inside any range returns at once, before the bounds check below; otherwise
            // the value becomes the start of the first range.
            SELECTION_MODE_INCLUDE -> {
                ranges.forEach {
                    if (it.contains(value)) {
                        return value
                    }
                }
                time = ranges.getOrNull(0)?.first ?: -1L
            }
            SELECTION_MODE_EXCLUDE -> {
                var contained = false
                ranges.forEach {
                    if (it.contains(value)) {
                        contained = true
                    }
                }
                // A value inside any range moves to one millisecond after the end of the first
                // range, even if the value lies in a later range. For example, an end of
                // 23:59:59.999 on 10 March gives midnight of 11 March.
                if (contained) time = (ranges.getOrNull(0)?.last ?: -2L) + 1
            }
        }

        // A time outside the bounds yields -1, so selectedDate becomes unselected.
        return if (startTime <= time && endTime >= time) {
            time
        } else -1
    }

    /**
     * 重新构建日期选择数据
     */
    private fun rebuildMonths() {
        // The calendar is set to the first day of startTime's month, and each later month is built
        // from this point.
        calendar.timeInMillis = startTime
        calendar[Calendar.DATE] = 1
        val months = mutableListOf<DatePickerMonthData>()
        months.add(DatePickerMonthData(calendar.timeInMillis, ranges, selectionMode))
        if (endTime < Long.MAX_VALUE) {
            calendar.add(Calendar.MONTH, 1)
            // Months are added while their first day is not after endTime, e.g. startTime 15 March
            // and endTime 10 May (or 1 May) give March, April and May.
            while (calendar.timeInMillis <= endTime) {
                months.add(DatePickerMonthData(calendar.timeInMillis, ranges, selectionMode))
                calendar.add(Calendar.MONTH, 1)
            }
        } else { // 月份无限加载
            // Without an end bound, twelve months follow the first month; the scroll listener adds
            // more later.
            for (i in 0 until 12) {
                calendar.add(Calendar.MONTH, 1)
                months.add(DatePickerMonthData(calendar.timeInMillis, ranges, selectionMode))
            }
        }

        adapter.setMinTime(startTime)
        adapter.setMaxTime(endTime)
        // With nothing selected, the current time is used, and the setter still passes it through
        // resolveDate and startOfDay.
        selectedDate = if (selectedDate != -1L) selectedDate else System.currentTimeMillis()
        adapter.setSelectedTime(selectedDate)
        adapter.setData(months)
        // The listener fires on every rebuild, not only on clicks, and can receive -1.
        onDateSelectedListener?.onDateSelected(selectedDate)
    }

    companion object {
        // 范围内的日期可选
        private const val SELECTION_MODE_INCLUDE = 1
        // 范围内的日期不可选
        private const val SELECTION_MODE_EXCLUDE = 2
    }
}
