/*
 * Binds a homepage row that holds a paged carousel of activities with an icon indicator. On the
 * first bind the pager height is set to 125 dp and a HotExerciseAdapter built with reportKey is
 * attached. Each bind hands the activity list to that adapter, reattaches the indicator and
 * restarts auto-scroll.
 */
package com.dratetia.libraries.clcommunity.ui.main.homepage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.detail.MainExerciseModel
import com.dratetia.libraries.clcommunity.ui.main.hotexercise.HotExerciseAdapter
import com.dratetia.libraries.clcommunity.util.dpToPx
import com.dratetia.libraries.clcommunity.widget.MyViewPager
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.viewpagerindicator.InfiniteIconPageIndicator

/**
 * reportKey is passed unchanged into the HotExerciseAdapter created on the first bind.
 */
class ExerciseDelegate(private val reportKey: String? = "384_homepage") : ItemViewBinder<MainExerciseModel, ExerciseDelegate.ExerciseHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ExerciseHolder {
        val view = inflater.inflate(R.layout.clcom_main_exercise, parent, false)
        return ExerciseHolder(view)
    }

    override fun onBindViewHolder2(holder: ExerciseHolder, item: MainExerciseModel) {
        var adapter = holder.viewPager.adapter
        // The height and adapter setup runs only when a holder has no adapter yet. Recycled
        // holders reuse both.
        if (adapter == null) {
            val lp = holder.viewPager.layoutParams
            lp.height = dpToPx(125)
            holder.viewPager.layoutParams = lp
            adapter = HotExerciseAdapter(reportKey)
            holder.viewPager.adapter = adapter
        }

        (adapter as HotExerciseAdapter).setItems(item.activity)
        holder.viewPager.setScrollDurationFactor(2.0)
        holder.indicator.setViewPager(holder.viewPager)
        // Stopping before starting restarts auto-scroll on every bind, including rebinds of a
        // recycled holder.
        holder.viewPager.stopAutoScroll()
        holder.indicator.notifyDataSetChanged()
        holder.viewPager.startAutoScroll()

        // A null list counts as 0. With 0 or 1 activities the indicator is gone, and with 2 or
        // more it is visible.
        if ((item.activity?.size ?: 0) > 1){
            holder.indicator.visibility = View.VISIBLE
        } else {
            holder.indicator.visibility = View.GONE
        }
    }

    class ExerciseHolder(view: View) : RecyclerView.ViewHolder(view) {
        val viewPager: MyViewPager = view.findViewById(R.id.viewpager)
        val indicator: InfiniteIconPageIndicator = view.findViewById(R.id.icon_indicator)
    }

}
