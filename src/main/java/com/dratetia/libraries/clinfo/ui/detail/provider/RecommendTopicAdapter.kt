/*
 * Binds EmptyInfoTopic rows that show a cover image and a title. A click opens the topic's URL
 * through the courier module and uses the cover as the shared element of a scene transition. On
 * Lollipop and later it also sets an exit callback on the activity that makes the shared cover
 * visible again.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.app.Activity
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.SharedElementCallback
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.info.EmptyInfoTopic
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.facebook.drawee.view.SimpleDraweeView

class RecommendTopicAdapter : ItemViewBinder<EmptyInfoTopic, RecommendTopicAdapter.TopicViewHolder>() {

    class TopicViewHolder(itemView: View) : AnnotatedViewHolder(itemView) {
        val coverImage: SimpleDraweeView = itemView.findViewById(R.id.iv_bg)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TopicViewHolder {
        return TopicViewHolder(inflater.inflate(R.layout.clinfo_row_recommend_topic_item, parent, false))
    }

    override fun onBindViewHolder2(holder: TopicViewHolder, model: EmptyInfoTopic) {
        holder.itemView.setOnClickListener { v ->
            if (v.context is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityCompat.setExitSharedElementCallback(
                    v.context as Activity,
                    object : SharedElementCallback() {
                        override fun onSharedElementEnd(
                            sharedElementNames: List<String>?,
                            sharedElements: List<View>?,
                            sharedElementSnapshots: List<View>?
                        ) {
                            super.onSharedElementEnd(
                                sharedElementNames,
                                sharedElements,
                                sharedElementSnapshots
                            )
                            // Sets every SimpleDraweeView among the shared elements back to
                            // VISIBLE once the transition ends.
                            for (view in sharedElements!!) {
                                if (view is SimpleDraweeView) {
                                    //设置图片可见
                                    view.visibility = View.VISIBLE
                                }
                            }
                        }
                    })
            }


            // The cast requires the row to be hosted in an Activity.
            val c = holder.itemView.context as Activity
            // Adds "&imgUrl=" and the first image, so src_url is expected to carry a query
            // already; when imgs is null or empty, firstOrNull gives null and the text "null" is
            // added.
            val uri = model.src_url + "&imgUrl=" + model.imgs?.firstOrNull()
            val courierClient: AppCourierClient? =
                CourierManager.getInstance().getModule(AppCourierClient::class.java)
            courierClient?.openUrlWithBundle(
                v.context,
                uri,
                "",
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    c, holder.coverImage, c.resources.getString(R.string.clinfo_qreading_transition)
                ).toBundle()
            )
        }
        // No image is set when the list is null or empty.
        model.imgs?.let {
            if (!it.isEmpty()) {
                holder.coverImage.setImageURI(it[0])
            }
        }
        holder.titleView.text = model.title
    }

}
