/*
 * Loads searchBrands results page by page. Each keyword emission requests with the stored pos and
 * a page size of "20". The observer sends the items to data when pos is empty and to nextData
 * otherwise, then saves the returned cursor.
 */
package cn.branonex.newenergycar.ui.main.search.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.search.SearchCarModel
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty

class CarSearchViewModel : BaseSearchViewModel() {

    init {

        data.addSource(
            Transformations.switchMap(getKeywordLive()) {
                // pos is read when the keyword emits, so search() asks for a first page and
                // refresh() after a page asks for the next one.
                repository.searchBrands(it, pos, "20")
            },
            PageResultObserver()
        )

    }

    private inner class PageResultObserver : Observer<DataResponse<List<SearchCarModel>>?> {

        override fun onChanged(response: DataResponse<List<SearchCarModel>>?) {
            val list = response?.data ?: return
            if (list.isEmpty()) return
            val dataResponse = list[0] ?: return
            val dataList = ArrayList<Any>()

            dataResponse.list?.takeIf {
                it.isNotEmpty()
            }?.run {
                dataList.addAll(this)
            }

            ifCollectionNotEmpty(
                pos,
                {
                    // next page
                    nextData.value = dataList
                },
                {
                    // first page
                    data.value = dataList
                }
            )

            // A response without pos keeps the old cursor, so the next refresh asks for the same
            // page again.
            dataResponse.pos?.let {
                pos = it
            }
        }
    }
}
