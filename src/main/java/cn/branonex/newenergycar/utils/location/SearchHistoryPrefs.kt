package cn.branonex.newenergycar.utils.location

import android.content.Context
import androidx.core.content.edit
import cn.branonex.newenergycar.ad.AppInitializer
import org.json.JSONArray

/**
 * 搜索历史的缓存存取：最近搜索的在前，重复的关键词移到最前，最多保留 MAX_COUNT 个
 */
object SearchHistoryPrefs {

    private const val PREFS_NAME = "prefs_newenergycar_search"
    private const val KEY_HISTORY = "search_history"
    private const val MAX_COUNT = 9

    private fun prefs(context: Context?) =
        (context ?: AppInitializer.getApplication()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getHistory(context: Context?): List<String> {
        val saved = prefs(context).getString(KEY_HISTORY, null) ?: return emptyList()
        return try {
            val array = JSONArray(saved)
            (0 until array.length()).map { array.getString(it) }
        } catch (e: Exception) {
            // Unreadable history counts as none.
            emptyList()
        }
    }

    /**
     * Blank keywords are not kept.
     */
    @JvmStatic
    fun addHistory(context: Context?, keyword: String) {
        val word = keyword.trim()
        if (word.isEmpty()) {
            return
        }
        val history = getHistory(context).toMutableList()
        history.remove(word)
        history.add(0, word)
        val array = JSONArray()
        history.take(MAX_COUNT).forEach { array.put(it) }
        prefs(context).edit { putString(KEY_HISTORY, array.toString()) }
    }

    @JvmStatic
    fun clearHistory(context: Context?) {
        prefs(context).edit { remove(KEY_HISTORY) }
    }
}
