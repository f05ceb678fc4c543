/*
 * Turns each value posted to keywordLive into a repository.searchTopics request that carries the
 * held position, then publishes the first returned entry's topics and keeps that entry's pos for
 * the next request.
 */
package cn.branonex.newenergycar.ui.main.search.vm

import android.arch.lifecycle.Transformations

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.utils.EventTracker

class SearchTopicViewModel : SearchViewModel() {
    init {
        infoResults.addSource(Transformations.switchMap(keywordLive) {
            return@switchMap repository.searchTopics(it, keyword, "20")
        }) {
            // A null or empty data list ends the update without posting anything and without
            // moving the position.
            val value = it?.data?.takeIf { list -> list.isNotEmpty() }?.get(0) ?: return@addSource
            val list = arrayListOf<MainTopicModel>()
            value.list?.takeIf { it.isNotEmpty() }?.also {
                list.addAll(it)
            }
            // Which result stream gets the page depends on the position held before this response,
            // because keyword is replaced only afterwards.
            EventTracker.ifNotEmptyOrElse(keyword, {
                topicResults.value = list
            }) {
                infoResults.value = list
            }
            value.pos?.also {
                keyword = it
            }
        }
    }
}
