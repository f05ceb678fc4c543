/*
 * Reads a JSON response into an InfoStickListModel for Gson. The code field is always copied, and
 * only when it equals 1 is the data.top array parsed as InfoFeedItems through InfoStickListType,
 * with each item wrapped in InfoStickWrapperModel. Writing is one-way and emits nothing.
 */
package com.dratetia.libraries.clinfo.model.info

import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class InfoStickTypeAdapter : TypeAdapter<InfoStickListModel>() {

    override fun write(writer: JsonWriter?, value: InfoStickListModel?) {
        // do nothing
    }

    override fun read(reader: JsonReader): InfoStickListModel {
        val stickList = ArrayList<InfoStickWrapperModel>()
        val result = InfoStickListModel()
        // The list is attached before it is filled, so a code other than 1, or a missing data
        // object, yields an empty list rather than null.
        result.data = stickList
        try {
            val element = JsonParser().parse(reader)
            val asJsonObject = element.asJsonObject
            val code = asJsonObject.get("code")
            result.code = code.asInt
            if (result.code == 1) {
                val data = asJsonObject.getAsJsonObject("data")
                if (data != null) {
                    val tops: List<InfoFeedItem> =
                        GsonProvider.getGson().fromJson(data.getAsJsonArray("top"), InfoStickListType().type)
                    for (top in tops) {
                        stickList.add(InfoStickWrapperModel(top))
                    }
                }
            }
            return result
        } catch (e: Exception) {
            throw IOException(e.message)
        }
    }

    class InfoStickListType : TypeToken<List<InfoFeedItem>>()
}
