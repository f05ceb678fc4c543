/*
 * Reads a post-detail JSON object into PostModel2 by building the parts by hand instead of mapping
 * the whole object at once. The "post" array becomes a map keyed by pid. The "user", "floors" and
 * "answer" parts are decoded with the shared Gson instance, and "pos" is read as a string. Writing
 * emits nothing.
 */
package com.dratetia.libraries.clcommunity.model.intercept

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.dratetia.PostFloor
import com.dratetia.libraries.clcommunity.model.dratetia.PostModel2
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class InterceptPostModelTypeAdapter : TypeAdapter<PostModel2>() {

    override fun read(`in`: JsonReader): PostModel2 {
        val jsonElement = JsonParser().parse(`in`)
        val json = jsonElement.asJsonObject

        // A missing "post" key leaves the array null, so the post map stays empty.
        val postArrayElement: JsonArray? = json.get("post")?.asJsonArray
        // A linked map keeps posts in array order. If a pid repeats, the later item replaces the
        // value but keeps the position of the first one.
        val postMap = linkedMapOf<String, ReplyToMeModel>()
        postArrayElement?.forEach {
            val item = GsonProvider.getGson().fromJson<ReplyToMeModel>(it.asJsonObject, object : TypeToken<ReplyToMeModel>() {}.type)
            postMap[item.pid] = item
        }

        val userMapElement: JsonElement? = json.get("user")
        val floorElement: JsonElement? = json.get("floors")
        val answerElement: JsonElement? = json.get("answer")
        val posElement: JsonElement? = json.get("pos")

        // A missing key passes a null element, for which Gson returns null rather than an empty
        // map or list.
        val user = GsonProvider.getGson().fromJson<Map<String, UserInfo>>(userMapElement, object : TypeToken<Map<String, UserInfo>>() {}.type)
        val floor = GsonProvider.getGson().fromJson<List<PostFloor>>(floorElement, object : TypeToken<List<PostFloor>>() {}.type)
        val answer = GsonProvider.getGson().fromJson<List<PostFloor>>(answerElement, object : TypeToken<List<PostFloor>>() {}.type)

        return PostModel2(postMap, user, floor, answer, posElement?.asString)
    }

    override fun write(out: JsonWriter, value: PostModel2?) {
        // Serialization is not supported
    }
}
