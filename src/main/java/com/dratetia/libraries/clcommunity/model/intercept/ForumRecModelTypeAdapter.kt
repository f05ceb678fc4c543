/*
 * Decodes one recommendation entry into a RecModel whose payload type depends on rec_type, and is
 * bound to RecModel through @JsonAdapter. Each branch hands the same parsed JSON tree to the
 * shared Gson to decode a concrete class, or for rec_type 9 a list of banners. Unknown rec_type
 * values produce a SpacerItem payload instead of failing.
 */
package com.dratetia.libraries.clcommunity.model.intercept

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.discover.TitledItem
import com.dratetia.libraries.clcommunity.model.detail.MainExerciseModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.RecModel
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clui.loadmore.model.SpacerItem
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class ForumRecModelTypeAdapter : TypeAdapter<RecModel<*>>() {

    override fun read(`in`: JsonReader): RecModel<*> {
        val json: JsonElement = JsonParser().parse(`in`)
        val jsonObject = json.asJsonObject
        // A missing rec_type throws here, and this adapter does not wrap the error.
        val recType = jsonObject.get("rec_type").asInt
        return when (recType) {
            2 -> {
                RecModel(
                    recType,
                    GsonProvider.getGson().fromJson(json, MainExerciseModel::class.java)
                )
            }
            4 -> {
                // Bit 0x400 is checked before the pk test: type 0x401 becomes an InfoFeedItem,
                // while type 1 goes on to isPkType to choose between VoteTopicModel and
                // MainTopicModel. A missing type counts as 0.
                val type = json.asJsonObject.get("type")?.asInt ?: 0
                if ((type and 0x400) > 0) {
                    RecModel(recType, GsonProvider.getGson().fromJson(json, InfoFeedItem::class.java))
                } else {
                    if (ForumTopicModel.isPkType(type))
                        RecModel(recType, GsonProvider.getGson().fromJson(
                            json,
                            VoteTopicModel::class.java
                        ))
                    else RecModel(recType, GsonProvider.getGson().fromJson(json, MainTopicModel::class.java))
                }
            }
            9 -> {
                // Only the banner array is decoded, so the entry's other fields are not read.
                val element =
                    jsonObject["banner"]
                RecModel(
                    recType,
                    GsonProvider.getGson().fromJson<List<TitledItem>>(element, TitledItemListType().type)
                )
            }
            else -> {
                RecModel(recType, SpacerItem())
            }
        }
    }

    override fun write(out: JsonWriter, value: RecModel<*>) {}

    /**
     * Subclassing TypeToken keeps the List<TitledItem> element type at runtime, so Gson builds
     * TitledItem objects rather than maps.
     */
    private class TitledItemListType : TypeToken<List<TitledItem>>()

}
