/*
 * Decodes a forum feed response into a ForumCommonModel by walking its JSON tree by hand. read
 * checks the top-level code, then sends each entry of data.data through parsObject. parsObject
 * picks a model from rec_type: video topics, question or image features, second-hand car cards,
 * tags, or a spacer for anything else. Video topics also go into a list that read creates for each
 * call and passes in, so they appear both in the mixed list and in allVideo. Any failure inside
 * read comes out as an IOException.
 */
package com.dratetia.libraries.clcommunity.model.intercept

import com.dratetia.libraries.clcommunity.model.GenericPagedList
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.feature.BaseFeatureModel
import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel
import com.dratetia.libraries.clcommunity.model.feature.CommonQuestionModel
import com.dratetia.libraries.clcommunity.model.feature.CommonSecondCarModel
import com.dratetia.libraries.clcommunity.model.feature.CommonTagModel
import com.dratetia.libraries.clcommunity.model.feature.ForumCommonModel
import com.dratetia.libraries.clui.loadmore.model.SpacerItem
import com.dratetia.libries.clvideolist.model.Goods
import com.dratetia.libries.clvideolist.model.TopicVideo
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class ForumCommonModelTypeAdapter : TypeAdapter<ForumCommonModel>() {

    /**
     * Returns the item for one feed entry. Only rec_type 3 writes into allVideo, and rec_type 1
     * and 4 return straight from their branches instead of going through o.
     */
    private fun parsObject(rootJsonObject: JsonObject, allVideo: MutableList<VideoTopic>): Any? {
        val o: Any?
        val recType = rootJsonObject["rec_type"].asInt
        when (recType) {
            3 -> {//视频子集
                val videoTopic = GsonProvider.getGson().fromJson(rootJsonObject, VideoTopic::class.java)
                // Only the first long_video entry is used. An empty array leaves the video null.
                val videoArr = rootJsonObject["long_video"]?.asJsonArray
                var video: TopicVideo? = null
                videoArr?.let {
                    video = GsonProvider.getGson().fromJson(videoArr.firstOrNull(), TopicVideo::class.java)
                }
                videoTopic.video = video

                val productArr = rootJsonObject["goods"]?.asJsonArray
                var product: Goods? = null
                productArr?.let {
                    product = GsonProvider.getGson().fromJson(productArr.firstOrNull(), Goods::class.java)
                }
                videoTopic.product = product
                // user is decoded into the video library's UserInfo, not the module's own UserInfo
                // used by the rec_type 2 branch.
                videoTopic.user =
                    GsonProvider.getGson().fromJson(
                        rootJsonObject["user"],
                        com.dratetia.libries.clvideolist.model.UserInfo::class.java
                    )
                videoTopic.show_user = true
                // This is the same instance that becomes o, so read's list and allVideo share the
                // object.
                allVideo.add(videoTopic)
                o = videoTopic
            }
            2 -> {//考题
                var feature: BaseFeatureModel? = null
                // Bit 0x100 selects a question: type 0x101 gives a CommonQuestionModel, while type
                // 1 or a missing type (0) gives a CommonImgModel.
                if (((rootJsonObject["type"]?.asInt ?: 0) and 0x100) > 0) {//0x100 & type > 0
                    val model = CommonQuestionModel()
                    feature = model
                    // An empty title falls back to content; a missing title takes the else branch
                    // and leaves content null.
                    if (rootJsonObject["title"]?.asString?.isEmpty() == true)//为空
                        feature.content = rootJsonObject["content"]?.asString
                    else feature.content = rootJsonObject["title"]?.asString
                    // Only the first image is kept; an empty imgs array makes get(0) throw, and
                    // the whole read fails.
                    model.img = rootJsonObject.getAsJsonArray("imgs")?.get(0)?.asString
                    feature.link = rootJsonObject["src_url"]?.asString
                    feature.commentNum = rootJsonObject["posts"]?.asString
                    model.user =
                        GsonProvider.getGson().fromJson(rootJsonObject["user"], UserInfo::class.java)
                } else {
                    val model = CommonImgModel()
                    feature = model
                    if (rootJsonObject["title"]?.asString?.isEmpty() == true)//为空
                        feature.content = rootJsonObject["content"]?.asString
                    else feature.content = rootJsonObject["title"]?.asString
                    model.img = rootJsonObject.getAsJsonArray("imgs")?.get(0)?.asString
                    // Unlike the question branch, image cards also take the admires count.
                    feature.commentNum = rootJsonObject["posts"]?.asString
                    feature.admireNum = rootJsonObject["admires"]?.asString
                    feature.link = rootJsonObject["src_url"]?.asString
                    model.user =
                        GsonProvider.getGson().fromJson(rootJsonObject["user"], UserInfo::class.java)
                }
                o = feature
            }
            4 -> {//二手车
                return CommonSecondCarModel(
                    rootJsonObject["pic"]?.asString,
                    rootJsonObject["title"]?.asString,
                    rootJsonObject["des"]?.asString,
                    rootJsonObject["link"]?.asString
                )
            }
            1 -> {//标签
                return parseTagModel(rootJsonObject)
            }
            else -> {
                // Unknown rec_type values still yield an item, a SpacerItem, rather than being
                // dropped.
                o = SpacerItem()
            }
        }
        return o
    }

    /**
     * Absent keys become null arguments here instead of throwing.
     */
    private fun parseTagModel(`object`: JsonObject): CommonTagModel {
        return CommonTagModel(
            `object`["pic"]?.asString, `object`["background_color"]?.asString,
            `object`["title"]?.asString, `object`["link"]?.asString,
            `object`["title_color"]?.asString,
            `object`["icon"]?.asString
        )
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader?): ForumCommonModel {
        val model = ForumCommonModel()
        val allVideo = mutableListOf<VideoTopic>()
        try {
            val json: JsonElement = JsonParser().parse(reader)
            val rootObject = json.asJsonObject
            // code is stored before any other check, so callers see it even when the payload is
            // not parsed.
            val code = rootObject["code"].asInt
            model.code = code
            // Only code 1 is parsed as a page; any other code copies msg if present and leaves
            // data unset.
            if (code == 1) {
                val jsonObject = rootObject.getAsJsonObject("data")
                // A success response without a data object returns the model with only code set.
                if (null != jsonObject) {
                    val data: GenericPagedList<Any> =
                        GenericPagedList<Any>()
                    // The entries array is required: if it is missing, size() throws and read
                    // fails.
                    val jsonArray = jsonObject.getAsJsonArray("data")
                    val jsonType = jsonObject["type"]?.asString
                    val jsonFrom = jsonObject["from"]?.asString
                    val jsonVideoPos = jsonObject["video_pos"]?.asString
                    val jsonPos = jsonObject["pos"]?.asString

                    val videoList = ArrayList<Any>()

                    val size = jsonArray.size()
                    for (i in 0 until size) {
                        val element = jsonArray[i]
                        // Each entry must be a JSON object, and entries are parsed in array order.
                        val childModel = parsObject(element.asJsonObject, allVideo)
                        childModel?.let {
                            videoList.add(childModel)
                        }
                    }
                    data.list = videoList
                    data.pos = jsonPos
                    data.videoPos = jsonVideoPos
                    data.type = jsonType
                    data.from = jsonFrom
                    // allVideo holds only the rec_type 3 topics, in feed order, as the same
                    // objects found in list.
                    data.allVideo = allVideo
                    model.data = data
                }
            } else rootObject["msg"]?.apply {
                model.msg = asString
            }
        } catch (e: Exception) {
            throw IOException(e.message)
        }
        return model
    }

    override fun write(writer: JsonWriter?, value: ForumCommonModel?) {
    }
}
