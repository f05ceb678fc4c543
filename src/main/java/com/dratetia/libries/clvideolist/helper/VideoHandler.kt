/*
 * Entry point for the short-video module: registers topic-list delegates on a MultiTypeAdapter,
 * loads a feature's videos as LiveData, and routes incoming URIs to the video screens. create and
 * createWithTitle store type, from and reportKey in this singleton, so the most recent call sets
 * them for everyone. handleSchema returns true for a recognised route, even when a missing
 * parameter stops the launch.
 */
package com.dratetia.libries.clvideolist.helper

import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter
import com.dratetia.libries.clvideolist.StaggeredVideoListActivity
import com.dratetia.libries.clvideolist.VideoListActivity
import com.dratetia.libries.clvideolist.VideoManualActivity
import com.dratetia.libries.clvideolist.adapter.NestedTopicListAdapter
import com.dratetia.libries.clvideolist.adapter.VideoTopicListDelegate
import com.dratetia.libries.clvideolist.model.PageVideo
import com.dratetia.libries.clvideolist.model.VideoTopicList
import com.dratetia.libries.clvideolist.vm.source.VideoRepository

@Keep
object VideoHandler {

    /**
     * Shared by every caller and overwritten by each create or createWithTitle call.
     */
    private var type: String? = null
    private var from: String? = null
    private const val HOST_VIDEO: String = "shortvideo"
    private const val SERIES = "series";

    /**
     * Internal so that TopicListMapper can embed it in the links it builds.
     */
    internal var reportKey: String? = null
    /**
     * 小视频系列
     */
    fun create(adapter: MultiTypeAdapter, type: String?, from: String?, reportKey: String = "") {
        this.type = type;
        this.from = from;
        this.reportKey = reportKey;
        adapter.register(VideoTopicList::class.java, NestedTopicListAdapter(type, from));
    }

    fun createWithTitle(adapter: MultiTypeAdapter, type: String?, from: String?, reportKey: String = "") {
        this.type = type
        this.from = from
        this.reportKey = reportKey
        adapter.register(VideoTopicList::class.java, VideoTopicListDelegate(type, from))
    }

    fun enterStaggeredVideoListActivity(context: Context, feature_id: String, type: String?, from: String?, reportKey: String = "") {
        StaggeredVideoListActivity.launch(context,
                feature_id,
                type,
                from,
                reportKey = reportKey)
    }


    fun getVideoList(feature_id: String): LiveData<Pair<Int, VideoTopicList?>> {
        // A one-argument call resolves to this overload, which passes the same defaults
        // explicitly.
        return getVideoList(feature_id, "1", "2")
    }

    fun getVideoList(feature_id: String, type: String = "1", from: String = "2"): LiveData<Pair<Int, VideoTopicList?>> {
        // Each call creates its own repository and LiveData; nothing is cached here.
        val source: VideoRepository = VideoRepository()
        val pageVideoLive = source.loadVideoPageBasic("0", feature_id, type, from)
        return Transformations.map<Resource<PageVideo>, Pair<Int, VideoTopicList?>>(pageVideoLive, TopicListMapper(feature_id, type, from))
    }

    fun handleSchema(context: Context, data: Uri): Boolean {
        val host = data.host
        val pathSegments = data.pathSegments
        // first is null when the URI has no path segments, so no route below matches.
        val first = if (pathSegments != null && pathSegments.size > 0) pathSegments.get(0) else null
        val last = if (pathSegments != null && pathSegments.size > 0) pathSegments.get(pathSegments.size - 1) else null

        if (HOST_VIDEO == host) {
            //1.跳转到小视频详情
            if ("play" == first) {
                val activityFactory = VideoListActivity
                // Passes the query's topicId, tid, pos, feature_type, from, reportKey (empty when
                // absent) and isPost, plus a fixed 0 and false.
                activityFactory.launch(context,
                        data.getQueryParameter("topicId"),
                        data.getQueryParameter("tid"),
                        0,
                        data.getQueryParameter("pos"),
                        data.getQueryParameter("feature_type"),
                        data.getQueryParameter("from"),
                        data.getQueryParameter("reportKey") ?: "",
                        false, data.getQueryParameter("isPost"))
                return true
            }
            //2.跳转到小视频列表页面
            else if ("more" == first) {
                val topicId = data.getQueryParameter("topicId")
                // Without topicId nothing opens, yet the route still counts as handled.
                if (topicId != null) {
                    StaggeredVideoListActivity.launch(context,
                            topicId,
                            data.getQueryParameter("type"),
                            data.getQueryParameter("from"),
                            data.getQueryParameter("feature_type"),
                            data.getQueryParameter("reportKey"))
                }
                return true
            }

        } else if (SERIES == host) {
            // The size check guards get(1), so the path must be at least video followed by open.
            if ("video" == first && pathSegments.size > 1 && "open" == pathSegments.get(1)) {
                //3.处理新的长视频系列：series/video/open?id=xxx
                val id = data.getQueryParameter("id")
                if (id != null) {
                    VideoManualActivity.start(context, id, data.getQueryParameter("from") ?: "")
                }
                return true
            }
        }
        // Any other host or first segment gives false, leaving the URI to other handlers.
        return false
    }
}
