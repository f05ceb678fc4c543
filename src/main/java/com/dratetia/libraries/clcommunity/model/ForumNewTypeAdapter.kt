/*
 * Turns a forum page JSON object into a ForumMainPage by choosing a model class for each entry of
 * its data array according to the entry's type field. Each entry is deserialized with the shared
 * Gson from GsonProvider as either a VoteTopicModel or a MainTopicModel. The page's pos value is
 * copied alongside the list. Writing emits nothing for any value.
 */
package com.dratetia.libraries.clcommunity.model

import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class ForumNewTypeAdapter:TypeAdapter<ForumMainPage?>() {

    /**
     * Writes nothing, whatever the value.
     */
    override fun write(out: JsonWriter?, value: ForumMainPage?) {
    }

    override fun read(`in`: JsonReader?): ForumMainPage {
        val data = ForumMainPage()
        val parser = JsonParser()
        val element = parser.parse(`in`)
        val asJsonObject = element.asJsonObject
        asJsonObject?.let {
            val list: MutableList<BaseMainModel> = arrayListOf()
            // If the data key is missing or JSON null, the list stays empty, and data.data is
            // still set to that empty list below.
            it.get("data")?.takeIf { !it.isJsonNull }?.asJsonArray?.let {
                it.forEach {
                    // An entry without a type field counts as type 0 and still goes through the
                    // isPkType check.
                    val type = it.asJsonObject["type"]?.asInt ?: 0
                    when {
                        ForumTopicModel.isPkType(type) -> {
                            val apply = GsonProvider.getGson().fromJson(it, VoteTopicModel::class.java)
                            list.add(apply)
                        }
                        else -> {
                            val apply = GsonProvider.getGson().fromJson(it, MainTopicModel::class.java)
                            list.add(apply)
                        }
                    }
                }
            }
            data.data = list
            data.pos = it["pos"]?.asString
        }
        return data
    }
}
