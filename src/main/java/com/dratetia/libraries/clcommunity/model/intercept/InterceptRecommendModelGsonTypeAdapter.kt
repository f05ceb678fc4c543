/*
 * Decodes one recommend-feed entry in two passes: it reads "rec_type" first, then decodes the
 * whole object into the model class for that type. The result is wrapped with the type in
 * MainRecommendModel, so callers can switch on the type and cast the data. Entries with rec_type 4
 * are split further by bit flags in their "type" field. Writing produces an object with "type" and
 * "data" keys and chooses the data adapter from the runtime class.
 */
package com.dratetia.libraries.clcommunity.model.intercept

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.detail.MainChelunhuiModel
import com.dratetia.libraries.clcommunity.model.detail.MainExerciseModel
import com.dratetia.libraries.clcommunity.model.detail.MainRecommendModel
import com.dratetia.libraries.clcommunity.model.detail.MainRecommendUserModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.VideoListModel
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clcommunity.model.discover.ItemList
import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clcommunity.model.discover.TopItem
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clui.loadmore.model.SpacerItem
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * 拦截器，先解析type，再解析data
 */
class InterceptRecommendModelGsonTypeAdapter : TypeAdapter<MainRecommendModel<*>>() {

    override fun read(`in`: JsonReader): MainRecommendModel<*> {
        val jsonElement = JsonParser().parse(`in`)
        val jsonObj = jsonElement.asJsonObject
        // Every branch below decodes the same full jsonElement, so each concrete model also sees
        // rec_type and any sibling fields.
        val type = jsonObj.get("rec_type").asInt

        // Any rec_type not matched below, for example 7 or 11, becomes a SpacerItem instead of
        // failing the parse.
        when (type) {
            1 -> {
                return MainRecommendModel(type,
                    GsonProvider.getGson().fromJson(jsonElement, MainChelunhuiModel::class.java))
            }

            2 -> {

                return MainRecommendModel(type,
                    GsonProvider.getGson().fromJson(jsonElement, MainExerciseModel::class.java))
            }

            3 -> {
                return MainRecommendModel(type,
                    GsonProvider.getGson().fromJson(jsonElement, MainRecommendUserModel::class.java))
            }

            4 -> {
                val forumTopicType = jsonObj.get("type")
                // A missing "type" counts as 0, which never passes the 0x400 test below.
                val forumTopicModelType = (forumTopicType?.asInt ?: 0)

                // The branches are checked in order, so the 0x400 flag wins over the PK check. For
                // example, type 0x401 (1025) gives 1025 and 0x400 = 0x400 > 0, so it decodes as
                // InfoFeedItem.
                return when {

                    ((forumTopicModelType and 0x400) > 0) -> {
                        MainRecommendModel(type,
                            GsonProvider.getGson().fromJson(jsonElement, InfoFeedItem::class.java))
                    }

                    ForumTopicModel.isPkType(forumTopicModelType) -> {
                        // 是否是PK投票
                        MainRecommendModel(type,
                            GsonProvider.getGson().fromJson(jsonElement, VoteTopicModel::class.java))
                    }

                    else -> {
                        MainRecommendModel(type,
                            GsonProvider.getGson().fromJson(jsonElement, MainTopicModel::class.java))
                    }
                }
            }

            5 -> {
                return MainRecommendModel(type,
                    GsonProvider.getGson().fromJson(jsonElement, TitledItem::class.java))
            }

            6 -> {
                return MainRecommendModel(type,
                    GsonProvider.getGson().fromJson(jsonElement, TopItem::class.java))
            }

            12 -> {
                return MainRecommendModel(type,
                    GsonProvider.getGson().fromJson(jsonElement, ItemList::class.java))
            }

            10 -> {
                return MainRecommendModel(type,
                    GsonProvider.getGson().fromJson(jsonElement, VideoListModel::class.java))
            }

            else -> return MainRecommendModel(type, SpacerItem())
        }
    }

    override fun write(out: JsonWriter, value: MainRecommendModel<*>?) {
        if (value == null) {
            out.nullValue()
            return
        }

        out.beginObject()
        try {
            out.name("type").value(value.type)
            out.name("data")

            // The adapter is looked up from the runtime class of data, so each concrete model is
            // written with its own fields. Any failure here or above is caught and its stack trace
            // printed.
            GsonProvider.getGson().getAdapter(value.data?.javaClass).write(out, value.data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        out.endObject()
    }
}
