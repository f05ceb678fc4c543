/*
 * Reads a long-video detail response that holds a user map keyed by id and a list of topics, each
 * carrying tagged videos. It parses the whole object into a tree, builds each video from its
 * entry, then fills its user from the map and its video from the first long_video element.
 */
package com.dratetia.libries.clvideolist.helper

import androidx.annotation.Keep
import com.dratetia.libries.clvideolist.model.TopicVideo
import com.dratetia.libries.clvideolist.model.UserInfo
import com.dratetia.libries.clvideolist.model.VideoManual
import com.dratetia.libries.clvideolist.model.VideoManualBase
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * 处理新的长视频详情嵌套json数据
 */
@Keep
class VideoManualTypeAdapter : TypeAdapter<VideoManualBase>() {
    override fun write(out: JsonWriter?, value: VideoManualBase?) {
    }


    override fun read(`in`: JsonReader?): VideoManualBase {
        val element = JsonParser().parse(`in`)
        val json = element.asJsonObject
        val userList = VideoManualBase()

        val dataJSONArray = json["user"]
        val userMap = if (dataJSONArray != null) {
            // A missing "user" key, or JSON that deserializes to null, gives an empty map, so the
            // lookups below return null instead of failing.
            GsonProvider.getGson().fromJson<HashMap<String, UserInfo>>(dataJSONArray, UserMapTypeToken().type) ?: HashMap()
        } else {
            HashMap()
        }
        userList.user = userMap
        //处理topic
        val list = ArrayList<VideoManual>()
        val topicList = json["topic"]
        if (topicList != null) {
            val jsonArray = topicList.asJsonArray
            for (topicItem in jsonArray) {
                //处理子系列
                val topicItemList = VideoManual()
                // A missing tag_id or tag_name becomes an empty string.
                topicItemList.tagId = topicItem.asJsonObject["tag_id"]?.asString ?: ""
                topicItemList.tagName = topicItem.asJsonObject["tag_name"]?.asString ?: ""
                val itemList = ArrayList<VideoTopic>()
                val items = topicItem.asJsonObject["list"]
                if (items != null) {
                    val jsonArray = items.asJsonArray
                    for (topicJson in jsonArray) {
                        // The whole entry is deserialized as a VideoTopic first; its video and
                        // user fields are then replaced.
                        val videoTopic = GsonProvider.getGson().fromJson(topicJson, VideoTopic::class.java)
                        //从long_video构造TopicVideo的长视频field
                        videoTopic!!.video = GsonProvider.getGson().fromJson(topicJson.asJsonObject["long_video"]?.asJsonArray?.firstOrNull(), TopicVideo::class.java)
                        // An unknown uid leaves user null.
                        videoTopic.user = userMap[videoTopic.uid]
                        itemList.add(videoTopic)
                    }
                }
                topicItemList.list = itemList
                list.add(topicItemList)
            }
        }
        // A topic without a "list" key still appears, with an empty list.
        userList.topic = list
        return userList
    }
}
