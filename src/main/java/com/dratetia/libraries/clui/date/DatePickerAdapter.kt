/*
 * Feeds a RecyclerView with one item per month, each showing a title and a grid of day cells built
 * from DatePickerMonthData. Day cells are computed once per month start and kept in dayCache, and
 * their TextViews come from a shared pool that onViewRecycled refills. A click writes
 * selectedTime, clears other selections in the same grid and in other attached months, then
 * reports the time to the listener. Attaching a holder re-applies selection from selectedTime, so
 * months that were off screen during a click still show the current day. Availability is stored in
 * the cached cells, so setMinTime and setMaxTime take effect only for months built after they are
 * called.
 */
package com.dratetia.libraries.clui.date

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pools
import androidx.core.view.children
import androidx.core.view.iterator
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.R
import com.dratetia.libraries.clui.grid.CLGridView
import com.dratetia.support.clutils.util.DensityUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DatePickerAdapter internal constructor(private val listener: OnDateSelectedListener) : RecyclerView.Adapter<DatePickerAdapter.MonthViewHolder>() {

    private var selectedTime: Long = 0
    private var minTime: Long = 0
    /**
     * maxTime starts at 0, so until setMaxTime is called every cell with a positive time is
     * unavailable.
     */
    private var maxTime: Long = 0
    /**
     * Set only between attach and detach; clearOtherSelections does nothing while it is null.
     */
    private var recyclerView: RecyclerView? = null

    private val months = mutableListOf<DatePickerMonthData>()
    private val dateFormat = SimpleDateFormat("yyyy年MM月", Locale.getDefault())
    private val calendar = Calendar.getInstance()
    /**
     * Holds up to 120 detached day views; views released beyond that limit are not kept.
     */
    private val viewPool = Pools.SimplePool<TextView>(120)
    /**
     * Day cells keyed by a month's startTime; only setData clears it, so addData keeps the
     * existing entries.
     */
    private val dayCache = LinkedHashMap<Long, MutableList<DatePickerDateData>>()

    fun setSelectedTime(time: Long) {
        selectedTime = time
    }

    fun setMinTime(time: Long) {
        minTime = time
    }

    fun setMaxTime(time: Long) {
        maxTime = time
    }

    /**
     * Returns null instead of throwing when the position is out of range.
     */
    fun getItem(position: Int): DatePickerMonthData? {
        return months.getOrNull(position)
    }

    fun setData(data: List<DatePickerMonthData>) {
        months.clear()
        months.addAll(data)
        dayCache.clear()
        notifyDataSetChanged()
    }

    fun addData(data: List<DatePickerMonthData>) {
        // New months go after the old ones; with 12 months and 6 added, positions 12 to 17 are
        // reported as inserted.
        val start = months.size
        months.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.clui_date_picker_calendar_item,
            parent,
            false
        )
        return MonthViewHolder(view)
    }

    override fun getItemCount(): Int {
        return months.size
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        val monthData = months[position]
        holder.title.text = dateFormat.format(Date(monthData.startTime))
        val dateCells = buildDayCells(monthData)
        // One view per cell is appended in cell order, so a child's index in the container matches
        // its cell's index, which onViewAttachedToWindow relies on.
        dateCells.forEach { dateData ->
            val dateView = createDayView(holder.itemView.context)
            if (dateData.isPlaceholder) {
                // INVISIBLE keeps the placeholder in the container, so child indexes still line up
                // with cell indexes.
                dateView.visibility = View.INVISIBLE
                dateView.isClickable = false
            } else {
                dateView.visibility = View.VISIBLE
                dateView.text = dateData.dateText
                dateView.setOnClickListener{itemView->
                    setSelectedTime(dateData.startTime)
                    itemView.isSelected = true

                    holder.container.children.forEach { view ->
                        if (view.isSelected && view != itemView) {
                            view.isSelected = false
                        }
                    }

                    // Only attached items are reached here; months bound or reattached later take
                    // their selection from selectedTime.
                    clearOtherSelections(holder, recyclerView)
                    listener.onDateSelected(dateData.startTime)
                }
                if (dateData.isAvailable) {
                    dateView.isEnabled = true
                    // Selection comes from selectedTime, so a rebound month shows the current
                    // choice.
                    dateView.isSelected = (dateData.startTime == selectedTime)
                } else {
                    dateView.isEnabled = false
                    dateView.isSelected = false
                }
            }

            holder.container.addView(dateView)
        }
    }


    override fun onViewAttachedToWindow(holder: MonthViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A stale or NO_POSITION adapterPosition makes getOrNull return null, and nothing changes.
        val monthData = months.getOrNull(holder.adapterPosition) ?: return
        val cells = buildDayCells(monthData)
        holder.container.children.forEachIndexed { index, view ->
            val dateData = cells.getOrNull(index) ?: return@forEachIndexed
            // Same rule as binding: only a real, available cell whose time equals selectedTime is
            // selected.
            view.isSelected = !dateData.isPlaceholder && dateData.isAvailable && dateData.startTime == selectedTime
        }
    }

    private fun clearOtherSelections(holder: MonthViewHolder, recyclerView: RecyclerView?) {
        recyclerView?.let { rv ->
            if (holder.itemView.parent != null) {
                val parent = holder.itemView.parent as ViewGroup
                parent.children.forEach { view ->
                    val otherHolder = rv.getChildViewHolder(view) as? MonthViewHolder
                    if (otherHolder != null && otherHolder != holder) {
                        otherHolder.container.children.forEach { dateView ->
                            if (dateView.isSelected) {
                                dateView.isSelected = false
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: MonthViewHolder) {
        super.onViewRecycled(holder)
        val container = holder.container
        // Moves the day views out of the grid and back to the pool, so the next bind starts from
        // an empty container.
        val iterator = container.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            if (view is TextView) {
                viewPool.release(view)
                iterator.remove()
            }
        }
    }

    private fun createDayView(context: Context): TextView {
        // Pooled views keep the state of their last bind, so onBindViewHolder resets visibility
        // and selection state on every use.
        return viewPool.acquire() ?: createDayViewInternal(context)
    }

    private fun buildDayCells(monthData: DatePickerMonthData): MutableList<DatePickerDateData> {
        return dayCache.getOrPut(monthData.startTime) {
            val result = mutableListOf<DatePickerDateData>()
            calendar.timeInMillis = monthData.startTime
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the grid starts on Sunday; a start falling
            // on Wednesday (4) gets 3 placeholders.
            val leading = calendar.get(Calendar.DAY_OF_WEEK) - 1
            repeat(leading) {
                result.add(DatePickerDateData.placeholder)
            }
            val targetMonth = calendar.get(Calendar.MONTH)
            // Days are added from startTime until the calendar rolls into the next month; a start
            // on the 1st of a 30-day month yields 30 cells.
            while (calendar.get(Calendar.MONTH) == targetMonth) {
                val time = calendar.timeInMillis
                val text = calendar.get(Calendar.DAY_OF_MONTH).toString()
                val available = isDateAvailable(calendar.timeInMillis, monthData)
                result.add(DatePickerDateData(time, text, available,false))
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            result
        }
    }

    private fun isDateAvailable(time: Long, monthData: DatePickerMonthData): Boolean {
        // Both bounds are inclusive: a time equal to minTime or maxTime can still pass.
        if (time < minTime || time > maxTime) {
            return false
        }
        return when (monthData.timeRangeMode) {
            // mode 1: only dates inside one of the ranges are available
            1 -> {
                monthData.timeRange.any { it.contains(time) }
            }

            // mode 2: dates inside one of the ranges are blocked
            2 -> {
                !monthData.timeRange.any { it.contains(time) }
            }

            else -> true
        }
    }

    private fun createDayViewInternal(context: Context): TextView {
        val view = AppCompatTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setBackgroundResource(R.drawable.clui_selector_data_picker_date_background)
        }
        view.gravity = Gravity.CENTER
        val verticalPadding = DensityUtils.dp2px(10f)
        view.setPadding(0, verticalPadding, 0, verticalPadding)
        // The color state list makes the text color follow the enabled and selected flags set
        // during binding.
        val textColorList = ContextCompat.getColorStateList(context, R.color.clui_date_picker_date_text_color)
        view.setTextColor(textColorList)
        val textSize = context.resources.getDimension(R.dimen.cl_text_size_headline)
        // getDimension already returns pixels, so the size is applied in PX to avoid scaling it
        // again.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        return view
    }

    class MonthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.clui_date_picker_month_title)
        val container: CLGridView = itemView.findViewById(R.id.clui_date_picker_month_container)
    }
}
