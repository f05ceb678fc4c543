package com.dratetia.libraries.clcommunity.ui.main.hotexercise

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.detail.ActivityItem
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.util.showImage
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.transform.ImageConfig
import com.dratetia.support.transform.ImageLoader
import com.viewpagerindicator.InfiniteIconPagerAdapter

/**
 * 热门活动列表
 */
class HotExerciseAdapter(val reportKey: String?) : PagerAdapter(),
    InfiniteIconPagerAdapter {
    private val items = ArrayList<ActivityItem>()

    override fun getIconResId(position: Int): Int {
        return R.drawable.clcom_selector_information_indicator
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is View)
            container.removeView(`object`)
    }

    /**
     * More than one item reports Int.MAX_VALUE pages so the pager can scroll on without end, and
     * instantiateItem wraps the position back onto the list. A single item gives exactly 1 page,
     * with no wrapping. An empty list gives 0 pages.
     */
    override fun getCount() = when {
        items.size > 1  -> Int.MAX_VALUE
        items.size == 1 -> 1
        else            -> 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Maps the virtual page to a real item. For example, with 3 items page 7 shows item 1.
        // This is only reached when the list is non-empty, because getCount is 0 otherwise.
        val c = items[position % items.size]
        val view = container.inflateView(R.layout.clcom_row_hot_exercise_rec)
        val holder = ViewHolder(view)
        holder.bind(c)
        // This is set after bind, so it replaces the listener bind installs and also logs the
        // click event.
        holder.itemView.setOnClickListener {
            if (reportKey != null) EventTracker.logEvent(container.context, reportKey, "点击活动")
            openBrowser(container.context, c.link)
        }
        container.addView(view)
        return view
    }

    /**
     * Returns the real item count only when there is more than one item, and 0 otherwise, matching
     * the cases where getCount wraps.
     */
    override fun getIndicatorCount(): Int = if (items.size > 1) items.size else 0

    /**
     * POSITION_NONE makes every page be destroyed and rebuilt after notifyDataSetChanged, so a new
     * list from setItems is actually shown.
     */
    override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE

    /**
     * instantiateItem returns the inflated view itself, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    fun setItems(list: List<ActivityItem>?) {
        // A null list leaves the current items in place. A list equal element by element skips the
        // reload.
        if (list != null && items != list) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    protected class ViewHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        @field:ResourceName("hot_img")
        lateinit var hotImg: ImageView
        @field:ResourceName("hot_desc")
        lateinit var hotDesc: RichTextView
        @field:ResourceName("clcom_act_num")
        lateinit var actNum: TextView
        @field:ResourceName("clcom_act_time")
        lateinit var actTime: TextView
        @field:ResourceName("clcom_type_img")
        lateinit var typeImg: ImageView

        @SuppressLint("SetTextI18n")
        fun bind(bean: ActivityItem) {
            hotDesc.text = Html.fromHtml(bean.title)
            hotImg.showImage(bean.pic)
            val context = itemView.context
            val builder = ImageConfig.Builder()
            builder.url(bean.pic)
            builder.centerCrop()
            builder.corner(4)
            builder.into(hotImg)
            ImageLoader.load(context, builder.build())
            itemView.setOnClickListener { v ->
                val url = bean.link
                if (url.isNotEmpty()) openBrowser(v.context, url)
            }
            // Status 1 hides the participant count, and 0, 2 and 3 show it. Any other status keeps
            // the layout's default text and visibility.
            when (bean.status) {
                2    -> {
                    actNum.text = "参与人数  ${bean.num}"
                    actNum.visibility = View.VISIBLE
                }
                1    -> actNum.visibility = View.GONE
                0, 3 -> {
                    actNum.text = "参与人数  ${bean.num}"
                    actNum.visibility = View.VISIBLE
                }

            }
            actTime.text = bean.time
            // Only type 0 gets the official badge; every other value gets the user badge.
            typeImg.setImageResource(
                if (bean.type == 0) R.drawable.clcom_exercise_official
                else R.drawable.clcom_exercise_user
            )
        }
    }
}
