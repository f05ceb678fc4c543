/*
 * Caches the server config model in its own SharedPreferences file. saveConfig writes the links,
 * fid, title and the city list in one edit, with the list stored as a Gson JSON string. The
 * getters each read one key and return null until saveConfig has run. Unlike CityPrefs, these
 * methods require a non-null context.
 */
package cn.branonex.newenergycar.utils.location

import android.content.Context
import androidx.core.content.edit
import cn.branonex.newenergycar.model.forum.CityModel
import cn.branonex.newenergycar.model.forum.ForumConfigModel
import cn.branonex.newenergycar.utils.GsonUtils
import com.google.gson.reflect.TypeToken

object ConfigPrefs {

    @JvmStatic
    fun saveConfig(model: ForumConfigModel, context: Context) {
        val prefs = context.getSharedPreferences("prefs_newenergycar_config", Context.MODE_PRIVATE)
        prefs.edit {
            putString("config_exchange", model.exchange_link)
            putString("config_fid", model.fid)
            putString("config_other_link", model.other_link)
            putString("title", model.title)
            // A null model.city is written as the JSON text "null", which getCityList parses back
            // to null.
            putString("city", GsonUtils.getGson().toJson(model.city))
        }
    }

    @JvmStatic
    fun getFid(context: Context): String? {
        return context.getSharedPreferences(
            "prefs_newenergycar_config",
            Context.MODE_PRIVATE
        ).getString("config_fid", null)
    }

    @JvmStatic
    fun getOtherLink(context: Context): String? {
        return context.getSharedPreferences(
            "prefs_newenergycar_config",
            Context.MODE_PRIVATE
        ).getString("config_other_link", null)
    }

    @JvmStatic
    fun getTitle(context: Context): String? {
        return context.getSharedPreferences(
            "prefs_newenergycar_config",
            Context.MODE_PRIVATE
        ).getString("title", null)
    }

    @JvmStatic
    fun getCityList(context: Context): ArrayList<CityModel>? {
        val cityJson =
            context.getSharedPreferences("prefs_newenergycar_config", Context.MODE_PRIVATE)
                .getString("city", null)
        if (cityJson != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CityModel objects instead of generic maps.
            val listType = object : TypeToken<ArrayList<CityModel?>?>() {
            }.type
            return GsonUtils.getGson().fromJson<ArrayList<CityModel>>(cityJson, listType)
        }
        return null
    }

}
