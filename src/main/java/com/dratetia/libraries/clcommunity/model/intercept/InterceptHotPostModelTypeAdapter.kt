/*
 * Builds a HotPostModel from a response whose parts sit under separate keys. Post entries are
 * gathered into a map keyed by pid, while user, floors, answer and explain are each handed to the
 * shared Gson with a TypeToken that carries their generic type. The post map is filled first and
 * the other fields are read afterwards. Any of those that is absent decodes to null, because Gson
 * returns null for a null element.
 */
package com.dratetia.libraries.clcommunity.model.intercept

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.dratetia.HotPostModel
import com.dratetia.libraries.clcommunity.model.dratetia.Operate
import com.dratetia.libraries.clcommunity.model.dratetia.PostFloor
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.util.LinkedHashMap

class InterceptHotPostModelTypeAdapter : TypeAdapter<HotPostModel>() {
    @Throws(IOException::class)
    override fun read(`in`: JsonReader): HotPostModel {
        val json: JsonElement = JsonParser().parse(`in`)
        val jsonObject = json.asJsonObject
        val postJsonArray = jsonObject.get("post")?.asJsonArray
        // LinkedHashMap keeps posts in array order; a repeated pid replaces the earlier model but
        // keeps its first position.
        val postMap: MutableMap<String, ReplyToMeModel> = LinkedHashMap()

        // Without a post array the map stays empty rather than null.
        if (null != postJsonArray) {
            for (jsonTemp in postJsonArray) {
                val postJsonObject = jsonTemp.asJsonObject
                val model: ReplyToMeModel = GsonProvider.getGson()
                    .fromJson(postJsonObject, ReplyToMeModelType().type)
                postMap[model.pid] = model
            }
        }

        val userMapJsonObject = jsonObject.get("user")
        val floorsListJsonArray = jsonObject.get("floors")
        val answerListJsonArray = jsonObject.get("answer")
        val operateJsonObject = jsonObject.get("explain")
        // pos is read as a string; a missing key gives null.
        val posString = jsonObject.get("pos")

        return HotPostModel(
            postMap,
            GsonProvider.getGson()
                .fromJson(userMapJsonObject, UserMapType().type),
            GsonProvider.getGson()
                .fromJson(floorsListJsonArray, FloorListType().type),
            GsonProvider.getGson()
                .fromJson(answerListJsonArray, AnswerListType().type),
            GsonProvider.getGson()
                .fromJson(operateJsonObject, OperateType().type),
            posString?.asString
        )
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: HotPostModel?) {
    }

    private class ReplyToMeModelType : TypeToken<ReplyToMeModel>()
    /**
     * These TypeToken subclasses capture the generic types, so Gson decodes maps and lists into
     * UserInfo and PostFloor objects. floors and answer share the same element type.
     */
    private class UserMapType : TypeToken<Map<String, UserInfo>>()
    private class FloorListType : TypeToken<List<PostFloor>>()
    private class AnswerListType : TypeToken<List<PostFloor>>()
    private class OperateType : TypeToken<Operate>()
}
