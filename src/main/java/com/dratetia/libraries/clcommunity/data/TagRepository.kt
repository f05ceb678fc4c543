package com.dratetia.libraries.clcommunity.data

import android.content.Context
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.model.tag.TagResponse
import org.json.JSONArray

/**
 * The question tags synced from the server (ServiceQuestionTag), kept on the device so that
 * QuestionAddTagActivity can suggest them while the user types.
 */
class TagRepository private constructor(private val context: Context) {

    /** Tag names in the server's order. */
    val tags: List<String>
        @Synchronized get() {
            val json = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY, null)
                ?: return emptyList()
            val array = JSONArray(json)
            return (0 until array.length()).map { array.getString(it) }
        }

    /** Replaces the stored tags with these; items without a name are left out. */
    @Synchronized
    fun saveTags(items: List<TagResponse.TagResponseData.TagItem>) {
        val array = JSONArray()
        items.mapNotNull { it.name?.trim() }.filter { it.isNotEmpty() }.distinct().forEach { array.put(it) }
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).commit()
    }

    /** Stored tags containing the text (ignoring case), as a new list the caller may change. */
    fun searchTags(text: String): MutableList<String> {
        return tags.filter { it.contains(text, ignoreCase = true) }.toMutableList()
    }

    companion object {
        private const val NAME = "clcom_tag_repository"
        private const val KEY = "tags"

        @Volatile
        private var instance: TagRepository? = null

        @JvmStatic
        fun getInstance(): TagRepository {
            return instance ?: synchronized(this) {
                instance ?: TagRepository(CommunityState.getAppContext()).also { instance = it }
            }
        }
    }
}
