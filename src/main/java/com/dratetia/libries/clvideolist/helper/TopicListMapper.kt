/*
 * Converts a Resource of PageVideo into a status code paired with a VideoTopicList, for use with
 * Transformations.map. Success gives 1, failure gives -1 and any other state gives 0. Only a
 * success with a non-empty list yields a non-null VideoTopicList.
 */
package com.dratetia.libries.clvideolist.helper

import androidx.arch.core.util.Function
import com.dratetia.libries.clvideolist.model.PageVideo
import com.dratetia.libries.clvideolist.model.VideoTopicList

class TopicListMapper(
        private val featureId: String,
        private val type: String,
        private val from: String) : Function<Resource<PageVideo>, Pair<Int, VideoTopicList?>> {
    override fun apply(input: Resource<PageVideo>): Pair<Int, VideoTopicList?> {
        return if (input.state == LoadState.SUCCESS) {
            val pageVideo = input.data as PageVideo?
            val list = pageVideo?.data;
            if (list != null) {
                if (list.isNotEmpty()) {
                    // Tags each item of the input page with the mapper's featureId, changing those
                    // same item objects.
                    list.forEach {
                        it.feature_id = featureId;
                    }
                    val videoTopicList = VideoTopicList();
                    videoTopicList.list = list;
                    videoTopicList.id = pageVideo?.info?.id
                    videoTopicList.name = pageVideo?.info?.title ?: "小视频"
                    // Builds a shortvideo "more" URI whose topicId, feature_type, type, from and
                    // reportKey parameters are the ones VideoHandler.handleSchema reads for the
                    // staggered list screen. reportKey is whatever create or createWithTitle last
                    // stored.
                    videoTopicList.url = "autopaiwz://shortvideo/more?topicId=${pageVideo?.info?.id}&feature_type=${pageVideo?.info?.feature_type}&type=${type}&from=${from}&reportKey=${VideoHandler.reportKey}";
                    videoTopicList.pos = pageVideo?.pos
                    return Pair(1, videoTopicList)
                } else {
                    return Pair(1, null)
                }
            } else {
                return Pair(1, null)
            }
        } else
            return if (input.state == LoadState.FAILED) {
                Pair(-1, null)
            } else {
                Pair(0, null)
            }
    }
}
