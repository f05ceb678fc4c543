/*
 * Binds a ForumHeadHolder, which wraps a nullable forumHeadModel, into a header view inflated from
 * its own layout. onBindViewHolder2 copies picture, name, counts and intro from the model into the
 * holder's views. It also sets a tap listener that reports the forum's fid and name to the
 * listener with a fixed source value of 1.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumHeadHolder
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.ForumListAdapter
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.TextFormatter
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class ForumHeadAdapter(callback: ForumListAdapter.OnTopicActionListener) : ItemViewBinder<ForumHeadHolder, ForumHeadAdapter.ForumHeadViewHolder>() {

    var callback: ForumListAdapter.OnTopicActionListener? = callback
        private set

    class ForumHeadViewHolder(headView: View) : RecyclerView.ViewHolder(headView) {
        /**
         * Each view is cast to its widget type. A layout whose ids point at other view types fails
         * with ClassCastException when the holder is created.
         */
        val barImage: ImageView = headView.findViewById<View>(R.id.bar_image) as ImageView
        val barTitle: TextView = headView.findViewById<View>(R.id.bar_title) as TextView
        val barDesc: TextView = headView.findViewById<View>(R.id.bar_desc) as TextView
        val memberCount: TextView = headView.findViewById<View>(R.id.bar_member_count) as TextView
        val topicCount: TextView = headView.findViewById<View>(R.id.bar_topic_count) as TextView

    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ForumHeadViewHolder {
        val view = inflater.inflate(R.layout.clcom_include_hostforum_headview, parent, false)
        return ForumHeadViewHolder(view)
    }

    override fun onBindViewHolder2(holder: ForumHeadViewHolder, item: ForumHeadHolder) {
        val headModel = item.forumHeadModel
        // With a null forumHeadModel this block does not run, so the views keep whatever they
        // showed before.
        headModel?.apply {
            val appContext = holder.itemView.context


            ImageLoader.load(appContext, ImageRequest2.ImageRequestBuilder()
                    .url(picture)
                    .into(holder.barImage)
                    .placeholder(AvatarDefaults.OFFICIAL)
                    .build())
            holder.barTitle.text = name
            holder.memberCount.text = "成员 ${TextFormatter.formatCount(members)}"
            holder.topicCount.text = "今日话题 ${TextFormatter.formatCount(all_posts)}"
            holder.barDesc.text = intro
        }

        holder.itemView.setOnClickListener {
            // The model is read again at tap time rather than captured during bind. If it is null
            // by then, the tap is ignored.
            item.forumHeadModel?.apply {
                callback?.onTopicAction(fid, name, 1)
            }
        }
    }
}
