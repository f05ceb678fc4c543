package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.ForumListAdapter
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.TextFormatter
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.image.ImageUrlUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

/**
 * sourceId is passed unchanged to the callback on every row click.
 */
class ForumBarAdapter(callback: ForumListAdapter.OnTopicActionListener, sourceId: Int) :
        ItemViewBinder<ForumModel, ForumBarAdapter.ForumBarViewHolder>() {

    var callback: ForumListAdapter.OnTopicActionListener? = callback
        private set
    var sourceId: Int = sourceId
        private set

    class ForumBarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val row: RelativeLayout = itemView.findViewById(R.id.row)
        val officialFlag: ImageView = itemView.findViewById(R.id.row_bar_is_official)
        val newFlag: ImageView = itemView.findViewById(R.id.row_bar_new_flag)
        val barImage: ImageView = itemView.findViewById(R.id.bar_image)
        val barTitle: TextView = itemView.findViewById(R.id.bar_title)
        val memberCount: TextView = itemView.findViewById(R.id.bar_member_count)
        val topicCount: TextView = itemView.findViewById(R.id.bar_topic_count)
        val barDesc: TextView = itemView.findViewById(R.id.bar_desc)

    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ForumBarViewHolder {
        val view = inflater.inflate(R.layout.clcom_row_chelunbar_bar_item, parent, false)
        return ForumBarViewHolder(view)
    }


    override fun onBindViewHolder2(holder: ForumBarViewHolder, item: ForumModel) {
        val appContext = holder.itemView.context

        // The picture URL is requested in sized variant 4 and shows the official avatar until it
        // loads.
        ImageLoader.load(appContext, ImageRequest2.ImageRequestBuilder()
                .url(ImageUrlUtils.getSizedUrl(4, item.picture))
                .animated()
                .into(holder.barImage)
                .placeholder(AvatarDefaults.OFFICIAL)
                .build())

        holder.barTitle.text = item.name
        holder.memberCount.text = "成员 ${TextFormatter.formatCount(item.members)}"
        holder.topicCount.text = "今日话题 ${TextFormatter.formatCount(item.all_posts)}"
        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the
        // description.
        if (TextUtils.isEmpty(item.intro)) {
            holder.barDesc.visibility = View.GONE
        } else {
            holder.barDesc.visibility = View.VISIBLE
            holder.barDesc.text = item.intro
        }

        // Only auth == 1 gets the trailing badge with 3dp padding. The else branch clears both
        // because holders are reused.
        if (item.auth == 1) {
            holder.barTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clcom_forum_renzhen_icon, 0)
            holder.barTitle.compoundDrawablePadding = DensityUtils.dp2px(3f)
        } else {
            holder.barTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            holder.barTitle.compoundDrawablePadding = 0
        }

        // is_new is compared as a string with the literal first, so a null is_new hides the flag.
        if ("1" == item.is_new) {
            holder.newFlag.visibility = View.VISIBLE
        } else {
            holder.newFlag.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            callback?.onTopicAction(item.fid, item.name, sourceId)
        }

        // The background is set before the padding because setting a drawable background can
        // replace the view's padding with the drawable's own. The 10dp padding is then applied on
        // every bind.
        holder.row.setBackgroundResource(R.drawable.clcom_selector_list_item_white_gray)
        holder.row.setPadding(DensityUtils.dp2px(10f), DensityUtils.dp2px(10f),
                DensityUtils.dp2px(10f), DensityUtils.dp2px(10f))
    }
}
