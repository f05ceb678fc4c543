/*
 * Turns each value posted to keywordLive into a repository.searchInfos request that carries the
 * held position, then publishes the first returned entry's items and keeps that entry's pos as the
 * position for the next request.
 */
package cn.branonex.newenergycar.ui.main.search.vm

import android.arch.lifecycle.Transformations

import com.dratetia.libraries.clcommunity.utils.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoItem

class SearchInfoViewModel : SearchViewModel() {
    init {
        infoResults.addSource(Transformations.switchMap(keywordLive) {
            return@switchMap repository.searchInfos(it, keyword, "20")
        }) {
            // Only the first entry of data is used; null or empty data ends the update, so nothing
            // is posted and the position stays as it was.
            val value = it?.data?.takeIf { list -> list.isNotEmpty() }?.get(0) ?: return@addSource
            val list = arrayListOf<InfoItem>()
            value.list?.takeIf { it.isNotEmpty() }?.also {
                list.addAll(it)
            }
            // The position is checked here, before it is replaced below, to choose whether the
            // page goes to topicResults or infoResults.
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
