/*
 * Pages through repository.searchCars results for the current keyword, twenty per request. The
 * inner observer unpacks the first element of the response. It publishes its items to data for a
 * first page or to nextData for later ones, and stores the next cursor in pos.
 */
package cn.branonex.newenergycar.ui.main.search.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.search.SearchInfoModel
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty

class SeriesSearchViewModel : BaseSearchViewModel() {

    init {

        // MediatorLiveData observes its sources only while data has active observers, so no
        // request runs until the UI observes data.
        data.addSource(
            Transformations.switchMap(getKeywordLive()) {
                repository.searchCars(it, pos, "20")
            },
            SeriesResultObserver()
        )

    }

    private inner class SeriesResultObserver : Observer<DataResponse<List<SearchInfoModel>>?> {
        override fun onChanged(response: DataResponse<List<SearchInfoModel>>?) {
            val list = response?.data ?: return
            if (list.isEmpty()) return
            val dataResponse = list[0] ?: return
            val dataList = ArrayList<Any>()
            // A null or empty list still yields an empty dataList, which is published all the
            // same.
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

            dataResponse.pos?.let {
                pos = it
            }
        }
    }

}
