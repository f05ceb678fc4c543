/*
 * Renders ActivityItem entries as activity rows: the title as HTML text, a cover image, a status
 * icon with participant count and time, and a source-type icon. The holder's views are lateinit
 * fields tagged with @ResourceName, and the code expects AnnotatedViewHolder to assign them before
 * binding. A tap opens the item's link in a browser. When the adapter was built with a non-null
 * key, the tap also records a tracking event.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.annotation.SuppressLint
import com.dratetia.libraries.clcommunity.util.trackEvent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.detail.ActivityItem
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.util.showImage
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

/**
 * Only whether key is null is checked: a non-null key turns on the click tracking event, and its
 * content is never read.
 */
class HotExerciseAdapter(val key: String?) : ItemViewBinder<ActivityItem, HotExerciseAdapter.HotExerciseViewHolder>() {

    class HotExerciseViewHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        /**
         * Reading any of these lateinit fields before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        @ResourceName("hot_img")
        lateinit var hotImg: ImageView
        @ResourceName("hot_desc")
        lateinit var hotDesc: RichTextView
        @ResourceName("clcom_act_status")
        lateinit var statusImg: ImageView
        @ResourceName("clcom_act_num")
        lateinit var num: TextView
        @ResourceName("clcom_act_time")
        lateinit var time: TextView
        @ResourceName("clcom_type_img")
        lateinit var type: ImageView
    }

    public override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): HotExerciseViewHolder {
        val view = inflater.inflate(R.layout.clcom_row_hot_exercise, parent, false)
        return HotExerciseViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    public override fun onBindViewHolder2(viewHolder: HotExerciseViewHolder, item: ActivityItem) {
        // The title is parsed as HTML, so markup in it becomes styled text instead of literal
        // tags.
        viewHolder.hotDesc.text = Html.fromHtml(item.title)
        viewHolder.hotImg.showImage(item.pic)

        val requestBuilder = ImageRequest2.ImageRequestBuilder()
                .url(item.pic)
                .fadeIn()
                .roundCorner(4)
                .into(viewHolder.hotImg)
                .build()

        ImageLoader.load(viewHolder.contextOf(), requestBuilder)

        viewHolder.itemView.setOnClickListener { view ->
            // 跳转
            item.link.takeIf {
                it.isNotEmpty()
            }?.let {
                openBrowser(view.context, it)
            }

            if (key != null) {
                // 打点
                trackEvent(view.context, "340_chelunhui_detail", "点击活动")
            }
        }

        // Chooses the status icon and sets the count and time views in the same step. Status 2
        // shows the count line and the in-progress icon. Status 1 hides the count and uses the
        // not-started icon. Statuses 3 and 0 both show the count with the ended icon. Any other
        // value hides the count and yields 0.
        @DrawableRes val statusImageRes = when (item.status) {
            // 进行中
            2 -> {
                viewHolder.num.text = "参与人数  ${item.num}"
                viewHolder.num.visibility = View.VISIBLE
                viewHolder.time.text = item.time
                // 进行时
                R.drawable.clcom_act_ing_icon
            }
            // 未开始
            1 -> {
                viewHolder.num.visibility = View.GONE
                viewHolder.time.text = item.time
                // 未开始
                R.drawable.clcom_act_pre_icon
            }
            // 已结束
            3, 0 -> {
                viewHolder.num.text = "参与人数  ${item.num}"
                viewHolder.num.visibility = View.VISIBLE
                viewHolder.time.text = item.time
                // 已结束
                R.drawable.clcom_act_over_icon
            }
            else -> {
                viewHolder.num.visibility = View.GONE
                viewHolder.time.text = item.time
                0
            }
        }

        // Resource 0 clears the image, and only status -1 hides the view. For example, status 5
        // leaves a visible but empty image view.
        viewHolder.statusImg.setImageResource(statusImageRes)
        if (item.status == -1)
            viewHolder.statusImg.visibility = View.GONE
        else
            viewHolder.statusImg.visibility = View.VISIBLE

        // Only type 0 gets the official icon; 1 and every other value fall back to the user icon.
        @DrawableRes val typeRes = when (item.type) {
            // 官方
            0 -> {
                R.drawable.clcom_exercise_official
            }
            // 用户来源
            1 -> {
                R.drawable.clcom_exercise_user
            }
            else -> R.drawable.clcom_exercise_user
        }

        viewHolder.type.setImageResource(typeRes)
    }

}
