/*
 * Reads a JSON object into a JsonPostModel by parsing the whole tree first and then converting
 * each top-level key with the shared Gson instance and a type token. The "post" array becomes a
 * map keyed by reply pid, and "pos" is kept as a string.
 */
package com.dratetia.libries.clvideolist.helper

import com.dratetia.libries.clvideolist.model.JsonPostFloors
import com.dratetia.libries.clvideolist.model.JsonPostModel
import com.dratetia.libries.clvideolist.model.UserInfo
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class InterceptPostModelTypeAdapter : TypeAdapter<JsonPostModel>() {

    override fun write(writer: JsonWriter, model: JsonPostModel?) {
        // no impl
    }

    override fun read(reader: JsonReader): JsonPostModel {
        val parser = JsonParser()
        val rootElement = parser.parse(reader)

        // asJsonObject throws if the root is not a JSON object, so an array or primitive at the
        // top fails the whole read.
        var rootObj = rootElement.asJsonObject

        var postReply: MutableMap<String, ReplyToMeModel> = mutableMapOf()

        rootObj["post"]?.asJsonArray?.forEach {
            var replyToMeModel = it.asJsonObject
            val replyToMe = GsonProvider.getGson().fromJson<ReplyToMeModel>(replyToMeModel, ReplyToMeTypeToken().type)
            // A later reply with the same pid replaces an earlier one, and a missing "post" key
            // leaves the map empty.
            postReply[replyToMe.pid] = replyToMe
        }

        // Gson returns null for a null element, so any of these converted values is null when its
        // key is missing.
        var userInfoMap = GsonProvider.getGson().fromJson<Map<String, UserInfo>>(rootObj["user"], UserMapTypeToken().type)
        var floorList = GsonProvider.getGson().fromJson<MutableList<JsonPostFloors>>(rootObj["floors"], FloorListTypeToken().type)
        var reply = GsonProvider.getGson().fromJson<MutableList<JsonPostFloors>>(rootObj["answer"], AnswerListTypeToken().type)
        var pos = rootObj["pos"]?.asString

        return JsonPostModel(postReply, userInfoMap, floorList, reply, pos)

    }
}
