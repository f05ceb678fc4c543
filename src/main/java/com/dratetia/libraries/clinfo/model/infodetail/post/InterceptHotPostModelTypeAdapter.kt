/*
 * Turns one JSON object into a HotPostInterceptModel. It works like the plain intercept adapter,
 * with one extra step: the explain field is also parsed into an Operate. Every nested part is
 * parsed by GsonProvider's shared Gson, using the TypeToken subclasses declared here. The post
 * array becomes a map keyed by pid, user becomes a UserProfile map, floors becomes a PostFloor
 * list, and pos stays a string. write emits nothing, so the adapter only reads.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import com.dratetia.support.cldata.GsonProvider
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class InterceptHotPostModelTypeAdapter : TypeAdapter<HotPostInterceptModel>() {

    class ReplyToMeTypeToken : TypeToken<ReplyToMeModel>()

    class PostMapTypeToken : TypeToken<Map<String, UserProfile>>()

    class FloorListTypeToken : TypeToken<List<PostFloor>>()

    class OperateTypeToken : TypeToken<Operate>()

    override fun write(out: JsonWriter, value: HotPostInterceptModel?) {
    }

    override fun read(`in`: JsonReader): HotPostInterceptModel {
        // asJsonObject throws when the top-level value is not a JSON object.
        val jsonObject = JsonParser().parse(`in`).asJsonObject

        //post
        val postJsonArray = jsonObject["post"]?.asJsonArray
        val postJsonMap = mutableMapOf<String, ReplyToMeModel>()
        // Posts with the same pid collapse to the last one in array order, and with no post key
        // the map is empty.
        postJsonArray?.forEach {
            val rtm = GsonProvider.getGson()
                .fromJson<ReplyToMeModel>(it.asJsonObject, ReplyToMeTypeToken().type)
            postJsonMap[rtm.pid] = rtm
        }

        val jsonUser = jsonObject["user"]
        val jsonFloors = jsonObject["floors"]
        val explain = jsonObject["explain"]
        val postUser = GsonProvider.getGson()
            .fromJson<Map<String, UserProfile>>(jsonUser, PostMapTypeToken().type)
        val postFloors = GsonProvider.getGson()
            .fromJson<List<PostFloor>>(jsonFloors, FloorListTypeToken().type)
        // With no explain key the element is null, so operate comes back null rather than as an
        // empty Operate.
        val operate = GsonProvider.getGson().fromJson<Operate>(explain, OperateTypeToken().type)
        // pos is null when the key is absent.
        val pos = jsonObject["pos"]?.asString

        return HotPostInterceptModel(postJsonMap, postUser, postFloors, operate, pos)
    }
}
