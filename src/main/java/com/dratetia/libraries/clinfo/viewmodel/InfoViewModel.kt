/*
 * Drives a paged news feed. refresh and loadMore post ListParams, switchMap turns each one into a
 * repository request, and the mediator converts each response into an ItemsModel on data. The pos
 * field keeps the cursor from the last page. Results are tagged type 1 for a first page, 2 for
 * later pages and 3 for a failed request.
 */
package com.dratetia.libraries.clinfo.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clinfo.result.repo.InfoRepository
import com.dratetia.libraries.clinfo.ui.info.item.FlashNewsDelegate
import com.dratetia.libraries.clinfo.ui.info.item.FlashWhiteProvider
import com.dratetia.libraries.clui.adapter.ItemList

class InfoViewModel : ViewModel() {
    private val repository = InfoRepository()

    /**
     * switchMap stops observing the previous request's LiveData on each new value, so only the
     * latest request's result reaches data.
     */
    private val params = MutableLiveData<ListParams>()
    val data = MediatorLiveData<ItemsModel>()

    /**
     * The paging cursor; null means the next result counts as a first page.
     */
    private var pos: String? = null

    init {

        data.addSource(Transformations.switchMap(params) { p ->
            repository.loadList(p.cateId, p.pos, p.limit, p.from, p.reportPosition)
        }) { e ->
            val items = ItemList()
            if (e != null) {
                val pagedList = e.data
                if (pagedList != null) {
                    // Items whose title_type is "0" become flash-news rows; any other value,
                    // including null, becomes a title row.
                    pagedList.topic?.forEach { k ->
                        if (TextUtils.equals("0", k.title_type)) {
                            items.add(FlashNewsDelegate.FlashNewsItem(k))
                        } else {
                            items.add(FlashWhiteProvider.TitleItem(k))
                        }
                    }
                }
                // When the response carries no data, nothing is emitted.
                val data1 = e.data
                if (data1 != null) {
                    // The type is chosen before pos is overwritten. After refresh, pos is null, so
                    // the page is type 1; afterwards it is type 2. A null cursor from the server
                    // makes the next page count as type 1 again.
                    if (pos == null) {
                        pos = data1.pos
                        data.value = ItemsModel(1, items, data1.isIs_more)
                    } else {
                        pos = data1.pos
                        data.value = ItemsModel(2, items, data1.isIs_more)
                    }
                }
            } else {
                // A null response, from a failure or an HTTP error, yields type 3 with an empty
                // list and no more pages.
                data.value = ItemsModel(3, items, false)
            }
        }

    }

    fun refresh(cateId: String, limit: Int, from: String?, reportPosition: String?) {
        pos = null
        params.value = ListParams(cateId, null, limit, from, reportPosition)
    }

    fun loadMore(cateId: String, limit: Int, from: String?, reportPosition: String?) {
        // Reuses the cursor saved from the last page. Called before any refresh, it sends a null
        // pos, and the result is then treated as a first page.
        params.value = ListParams(cateId, pos, limit, from, reportPosition)
    }

    // type：1 首页，2 加载更多，3 请求失败
    class ItemsModel(val type: Int, val items: ItemList, val isMore: Boolean) {
        companion object {}

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemsModel) return false
            return type == other.type && items == other.items && isMore == other.isMore
        }

        override fun hashCode(): Int {
            // Combines the same fields as equals. For example, type 1, an items hash of 0 and
            // isMore true give (31+0)*31+1 = 962.
            var result = type * 31
            result = (result + items.hashCode()) * 31
            result += if (isMore) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ItemsModel(type=$type, items=$items, isMore=$isMore)"
        }

    }

    class ListParams(
        val cateId: String,
        val pos: String?,
        val limit: Int,
        val from: String?,
        val reportPosition: String?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ListParams) return false
            return cateId == other.cateId && pos == other.pos && limit == other.limit && from == other.from && reportPosition == other.reportPosition
        }

        override fun hashCode(): Int {
            // pos, from and reportPosition may be null. Kotlin's hashCode on a nullable value
            // returns 0 for null, so equal params still hash equally.
            var result = cateId.hashCode()
            result = result * 31 + pos.hashCode()
            result = result * 31 + limit
            result = result * 31 + from.hashCode()
            result = result * 31 + reportPosition.hashCode()
            return result
        }

        override fun toString(): String {
            return "ListInfoParamsModel(cateId=$cateId, pos=$pos, limit=$limit, from=$from, reportPosition=$reportPosition)"
        }
    }
}
