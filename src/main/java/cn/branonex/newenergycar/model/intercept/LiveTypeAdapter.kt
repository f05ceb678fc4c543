/*
 * Parses a response envelope into a LiveVoteListModel by hand. It reads "code", and when that is 1
 * it walks the nested "data" → "data" array, handing each element to parsObject, which picks a
 * vote, video or image model by the element's "type". Any other code keeps only "msg". Any parse
 * failure comes out as an IOException, and writing produces nothing.
 */
package cn.branonex.newenergycar.model.intercept

import cn.branonex.newenergycar.model.PagedResult
import cn.branonex.newenergycar.model.live.LiveImageModel
import cn.branonex.newenergycar.model.live.LiveVideoModel
import cn.branonex.newenergycar.model.live.LiveVoteListModel
import cn.branonex.newenergycar.model.live.LiveVoteModel
import com.dratetia.support.cldata.GsonProvider
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class LiveTypeAdapter : TypeAdapter<LiveVoteListModel>() {
    override fun read(reader: JsonReader?): LiveVoteListModel {
        val model = LiveVoteListModel()
        try {
            val parser = JsonParser()
            val me = parser.parse(reader)
            val mObject = me.asJsonObject
            // A missing or non-numeric "code" throws here, so the whole read fails.
            model.code = mObject["code"].asInt
            if (model.code == 1) {
                val dataObject = mObject.getAsJsonObject("data")
                if (dataObject != null) {
                    val pageResult: PagedResult<Any> = PagedResult()
                    val jsonArray = dataObject.getAsJsonArray("data")
                    val list: MutableList<Any> = mutableListOf<Any>()
                    var i = 0
                    // If the inner "data" array is absent, the list stays empty but model.data is
                    // still set to a PagedResult.
                    while (jsonArray != null && i < jsonArray.size()) {
                        val mileage: JsonElement = jsonArray.get(i)
                        // Every array element must be a JSON object, or the whole read fails.
                        val jsonObject = mileage.asJsonObject
                        val ptInfo: Any? = parsObject(jsonObject)
                        if (ptInfo != null) {
                            list.add(ptInfo)
                        }
                        i++
                    }
                    pageResult.data = list
                    model.data = pageResult
                }
            } else {
                val msgObject: JsonElement? = mObject.get("msg")
                if (msgObject != null) {
                    model.msg = msgObject.asString
                }
            }
        } catch (e: Exception) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw IOException(e.message)
        }
        return model
    }

    // Picks the item model by its "type" field; unknown types yield null and are skipped
    private fun parsObject(mObject: JsonObject): Any? {
        var voteModel: Any? = null
        // A missing "type" throws when asInt is called, failing the whole read.
        val typeObject = mObject["type"]
        when(typeObject.asInt){
            1->{
                voteModel = GsonProvider.getGson().fromJson<LiveVoteModel>(mObject, LiveVoteModel::class.java)
            }
            2->{
                voteModel = GsonProvider.getGson().fromJson<LiveVideoModel>(mObject, LiveVideoModel::class.java)
            }
            3->{
                voteModel = GsonProvider.getGson().fromJson<LiveImageModel>(mObject, LiveImageModel::class.java)
            }
        }
        return voteModel
    }

    /**
     * Writes nothing for any value.
     */
    override fun write(writer: JsonWriter?, value: LiveVoteListModel?) {
    }
}
