/*
 * Wires repository.searchSeries to the keyword. Every keyword emission issues a request with the
 * saved pos and size "20". ShopResultObserver chooses first-page or next-page delivery from
 * whether pos was set, then saves the response's cursor.
 */
package cn.branonex.newenergycar.ui.main.search.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.search.SearchTopicModel
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty

class ShopSearchViewModel : BaseSearchViewModel() {

    init {

        data.addSource(
            Transformations.switchMap(getKeywordLive()) {
                repository.searchSeries(it, pos, "20")
            },
            ShopResultObserver()
        )

    }

    private inner class ShopResultObserver : Observer<DataResponse<List<SearchTopicModel>>?> {

        override fun onChanged(response: DataResponse<List<SearchTopicModel>>?) {

            // A null response or data, an empty list, or a null first element ends here without
            // emitting, so data and nextData keep their previous values.
            val list = response?.data ?: return
            if (list.isEmpty()) return
            val dataResponse = list[0] ?: return
            val dataList = ArrayList<Any>()
            dataResponse.list?.takeIf {
                it.isNotEmpty()
            }?.run {
                dataList.addAll(this)
            }

            // pos is checked before it is updated below, so a first page that returns a cursor
            // still lands in data.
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

            dataResponse.pos?.let {
                pos = it
            }
        }

    }
}
