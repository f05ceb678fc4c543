/*
 * Builds a VideoListModel from JSON field by field. It copies the top-level url, feature_id and
 * pos, and decodes the "user" object into a map keyed by uid. Each "topic" entry becomes a
 * VideoTopic with its first long video, first goods item, author and the list's feature_id
 * attached. Only topics with a video URL and a known author are kept. Writing emits nothing.
 */
package com.dratetia.libraries.clcommunity.model.intercept

import androidx.annotation.Keep
import com.dratetia.libraries.clcommunity.model.forum.VideoListModel
import com.dratetia.libries.clvideolist.model.Goods
import com.dratetia.libries.clvideolist.model.TopicVideo
import com.dratetia.libries.clvideolist.model.UserInfo
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.HashMap

/**
 * The annotation tells the Android shrinker to keep this class.
 */
@Keep
class InterceptVideoListGsonTypeAdapter : TypeAdapter<VideoListModel>() {
    override fun write(writer: JsonWriter?, value: VideoListModel?) {

    }

    override fun read(reader: JsonReader?): VideoListModel {
        val jsonElement = JsonParser().parse(reader)
        val json = jsonElement.asJsonObject
        val videoListModel = VideoListModel()
        if (json != null) {
            val topicList = mutableListOf<VideoTopic>()
            // The list is attached before it is filled, so topics added in the loop below show up
            // in the model's data.
            videoListModel.data = topicList
            // A missing url or feature_id becomes an empty string, while a missing pos stays null.
            videoListModel.url = json.get("url")?.asString ?: ""
            videoListModel.feature_id = json.get("feature_id")?.asString ?: ""
            videoListModel.pos = json.get("pos")?.asString
            val user = json.get("user")?.let {
                GsonProvider.getGson().fromJson<HashMap<String, UserInfo>>(it, object : TypeToken<HashMap<String, UserInfo>>() {}.type)
            } ?: hashMapOf()
            val topicListJson = json.get("topic")
            topicListJson?.asJsonArray?.forEach {
                val item = GsonProvider.getGson().fromJson<VideoTopic>(it, VideoTopic::class.java)
                // Only the first entry of "long_video" and of "goods" is used. An empty array
                // leaves the field null.
                val video = it.asJsonObject.get("long_video")?.asJsonArray?.firstOrNull()?.let { video ->
                    GsonProvider.getGson().fromJson<TopicVideo>(video, TopicVideo::class.java)
                }
                item.video = video
                item.product = it.asJsonObject.get("goods")?.asJsonArray?.firstOrNull()?.let { goods ->
                    GsonProvider.getGson().fromJson<Goods>(goods, Goods::class.java)
                }
                // Each topic's uid is matched against the top-level user map. A uid with no entry
                // leaves user null.
                item.user = user[item.uid]
                // Each topic inherits the feature_id of the enclosing list.
                item.feature_id = videoListModel.feature_id
                // Only topics with a playable video and a known author are listed
                if (item.video?.url?.isNotEmpty() == true && item.user != null) {
                    topicList.add(item)
                }
            }
        }
        return videoListModel
    }

}
