/*
 * A VideoListActivity variant that, once the feed adapter is attached, also registers a
 * DisabledTopicAdapter for VideoTopic items. The companion's launch packs its arguments into
 * intent extras for the inherited setup to read.
 */
package com.dratetia.libries.clvideolist

import android.content.Context
import android.content.Intent
import com.dratetia.libries.clvideolist.adapter.DisabledTopicAdapter
import com.dratetia.libries.clvideolist.adapter.TopicFeedAdapter
import com.dratetia.libries.clvideolist.model.VideoTopic

class VideoPreviewListActivity : VideoListActivity() {

    override fun onAdapterAttached(adapter: TopicFeedAdapter) {
        // Base attachment runs first, so this registration comes after the parent's adapter setup.
        // The new delegate reuses the feed adapter's activity, type and from values.
        super.onAdapterAttached(adapter)
        adapter.register(VideoTopic::class.java,
                DisabledTopicAdapter(adapter.activity, adapter.type, adapter.from))
    }

    companion object {

        /**
         * featureId defaults to null, pos to 0, reportKey to "" and autoLoadNext to false.
         */
        fun launch(
                context: Context,
                featureId: String? = null,
                tid: String?,
                pos: Int = 0,
                videos: ArrayList<VideoTopic>?,
                posData: String?,
                type: String?,
                from: String?,
                reportKey: String = "",
                autoLoadNext: Boolean = false) {
            val intent = Intent(context, VideoPreviewListActivity::class.java)
            intent.putExtra("feature_id", featureId)
            intent.putExtra("pos", pos)
            // The videos extra is added only when non-null; the other nullable values are put as
            // they are, null included.
            if (videos != null)
                intent.putParcelableArrayListExtra("videos", videos)
            intent.putExtra("type", type)
            intent.putExtra("from", from)
            intent.putExtra("posData", posData)
            intent.putExtra("reportKey", reportKey)
            intent.putExtra("tid", tid)
            intent.putExtra("autoLoadNext", autoLoadNext)
            context.startActivity(intent)
        }
    }


}
