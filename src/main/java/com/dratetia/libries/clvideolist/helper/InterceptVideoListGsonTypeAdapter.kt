/*
 * Turns a video-list response into a JsonVideoList. The code and message come from the root, and
 * when "data" is an object, a PageVideo is built from it with its topics assembled field by field.
 * Each topic is deserialized and given the first long video and first goods item from its own
 * arrays. It is joined to its author through the "user" map by uid and kept only when it is
 * complete. "feature_info", when present, becomes the page's info.
 */
package com.dratetia.libries.clvideolist.helper

import androidx.annotation.Keep
import com.dratetia.libries.clvideolist.model.FeatureInfo
import com.dratetia.libries.clvideolist.model.Goods
import com.dratetia.libries.clvideolist.model.JsonVideoList
import com.dratetia.libries.clvideolist.model.PageVideo
import com.dratetia.libries.clvideolist.model.TopicVideo
import com.dratetia.libries.clvideolist.model.UserInfo
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * 视频列表数据格式，自定义解析
 */
@Keep
class InterceptVideoListGsonTypeAdapter : TypeAdapter<JsonVideoList>() {
    override fun write(writer: JsonWriter?, value: JsonVideoList?) {
        // no impl
    }

    override fun read(reader: JsonReader?): JsonVideoList {
        val parser = JsonParser()
        val rootElement = parser.parse(reader)

        var rootObj = rootElement.asJsonObject

        var temp = JsonVideoList()
        // A missing "code" becomes 0, and the message falls back from "msg" to "message" and then
        // to an empty string.
        temp.code = rootObj["code"]?.asInt ?: 0
        temp.msg = rootObj["msg"]?.asString
                ?: rootObj["message"]?.asString ?: ""

        // If "data" is absent or not an object, page is never assigned and the result carries only
        // code and message.
        val pageObj = rootObj["data"]?.takeIf { it.isJsonObject }

        pageObj?.asJsonObject?.let {

            var page = PageVideo()
            page.data = mutableListOf()
            page.pos = it["pos"]?.asString ?: ""

            // 用户信息
            var userInfoMap: HashMap<String, UserInfo>? = null

            val userList = it["user"]
            if (null != userList) {
                userInfoMap = GsonProvider.getGson().fromJson<HashMap<String, UserInfo>>(userList, UserInfoMapTypeToken().type)
            }

            // An empty map keeps the uid lookup below usable when "user" is absent or null.
            if (null == userInfoMap) {
                userInfoMap = hashMapOf()
            }

            // 话题内容
            val topicArray = it["topic"]?.asJsonArray

            topicArray?.forEach {
                var topicModel = GsonProvider.getGson().fromJson<VideoTopic>(it, VideoTopic::class.java)

                val longVideo = it.asJsonObject["long_video"]?.asJsonArray?.firstOrNull()

                var video = longVideo?.let { GsonProvider.getGson().fromJson<TopicVideo>(it, TopicVideo::class.java) }

                topicModel.video = video

                // 获取商品信息
                val goods = it.asJsonObject["goods"]?.asJsonArray?.firstOrNull()

                var goodsModel = goods?.let { GsonProvider.getGson().fromJson<Goods>(it, Goods::class.java) }

                topicModel.product = goodsModel

                topicModel.user = userInfoMap[topicModel.uid]

                page.data.let {
                    // Example: a topic with a video URL whose uid has no entry in the user map is
                    // dropped, and so is one whose first long video has no URL or which has no
                    // long video at all.
                    if (topicModel.video?.url?.isNotEmpty() == true && topicModel.user != null) {
                        (it as MutableList<VideoTopic>).add(topicModel)
                    }
                }


            }

            val featureInfo = it["feature_info"]?.asJsonObject

            featureInfo?.let {
                var featuretModel = GsonProvider.getGson().fromJson<FeatureInfo>(it, FeatureInfo::class.java)

                page.info = featuretModel
            }

            temp.page = page
        }
        return temp
    }
}
