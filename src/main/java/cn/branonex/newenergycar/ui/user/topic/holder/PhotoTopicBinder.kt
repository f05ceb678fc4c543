/*
 * Binds a topic row with one ImageView, which is handed to TopicImageLoader.bindVideoCover with
 * the topic after TopicItemBinder has bound header, footer, tags and time.
 */
package cn.branonex.newenergycar.ui.user.topic.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.inflate2

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.TopicImageLoader

open class PhotoTopicBinder : TopicItemBinder<PhotoTopicBinder.PhotoTopicHolder>() {

    override fun onBindViewHolder2(holder: PhotoTopicHolder, item: MainTopicModel) {
        super.onBindViewHolder2(holder, item)
        // Runs after the super call, as @CallSuper on TopicItemBinder asks; the context comes from
        // the row's own view, so the binder keeps no context.
        TopicImageLoader.bindVideoCover(holder.itemView.context, item, holder.picture)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup) = PhotoTopicHolder(parent.inflate2(R.layout.fm_item_topic_photo))

    class PhotoTopicHolder(view: View) : TopicViewHolder(view) {
        val picture: ImageView = itemView.findViewById(R.id.ivPic)
    }
}
