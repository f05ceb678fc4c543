/*
 * Turns one JSON object into an InterceptPostModel. The post array becomes a map keyed by pid,
 * user becomes a UserProfile map, floors becomes a PostFloor list, and pos is read as a string.
 * Each nested part is parsed by GsonFactory's plain Gson, using the TypeToken subclasses declared
 * inside the adapter. write emits nothing.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import com.dratetia.libraries.clinfo.utils.GsonFactory
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class CIInterceptPostModelTypeAdapter : TypeAdapter<InterceptPostModel>() {

    class ReplyToMeTypeToken : TypeToken<ReplyToMeModel>()
    class PostMapTypeToken : TypeToken<Map<String, UserProfile>>()
    class FloorListTypeToken : TypeToken<List<PostFloor>>()

    override fun write(out: JsonWriter, value: InterceptPostModel?) {
    }

    override fun read(`in`: JsonReader): InterceptPostModel {
        // The whole value is parsed into a tree first, and asJsonObject throws if the top level is
        // not an object.
        val jsonObject = JsonParser().parse(`in`).asJsonObject

        //post
        val postJsonArray = jsonObject["post"]?.asJsonArray
        val postJsonMap = mutableMapOf<String, ReplyToMeModel>()
        // If two posts share a pid, the later one in array order replaces the earlier, and with no
        // post key the map stays empty.
        postJsonArray?.forEach {
            val rtm = GsonFactory.getPlainGson()
                .fromJson<ReplyToMeModel>(it.asJsonObject, ReplyToMeTypeToken().type)
            postJsonMap[rtm.pid] = rtm
        }

        val jsonUser = jsonObject["user"]
        val jsonFloors = jsonObject["floors"]
        // If the user or floors key is missing, Gson is given a null element and returns null.
        val postUser = GsonFactory.getPlainGson()
            .fromJson<Map<String, UserProfile>>(jsonUser, PostMapTypeToken().type)
        val postFloors = GsonFactory.getPlainGson()
            .fromJson<List<PostFloor>>(jsonFloors, FloorListTypeToken().type)
        val pos = jsonObject["pos"]?.asString

        return InterceptPostModel(postJsonMap, postUser, postFloors, pos)
    }

}
