/*
 * Loads browsing history a page at a time from a local repository: each index id given to
 * setIndexId starts a new load of pageSize entries, whose result carSeries exposes. latestIndexId
 * comes straight from the repository, and selectFid deletes an entry there.
 */
package cn.branonex.newenergycar.viewmodel.car

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import cn.branonex.newenergycar.history.BrowsingHistoryRepository
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.browsing.BrowsingHistoryModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper

class CarSeriesViewModel(private val app: Application) : AndroidViewModel(app) {

    /**
     * Paging cursor that drives carSeries; null is a legal value and is handed to loadHistory as
     * is.
     */
    private val indexId = MutableLiveData<Long?>()

    val pageSize = 20

    private val repository: BrowsingHistoryRepository by lazy {
        BrowsingHistoryRepository(app)
    }

    /**
     * switchMap drops the previous load's LiveData when a new id arrives, so observers see only
     * the newest page.
     */
    val carSeries: LiveData<ResultWrapper<DataResponse<List<BrowsingHistoryModel>>, NetworkState>> = Transformations.switchMap(indexId) {
        repository.loadHistory(it, pageSize)
    }

    val latestIndexId: LiveData<Long> = repository.getLatestId()

    fun setIndexId(indexId: Long?) {
        // Only a non-null id equal to the current value is skipped; null is posted again every
        // time.
        if (indexId != null && this.indexId.value == indexId) {
            return
        }
        this.indexId.postValue(indexId)
    }

    fun selectFid(fid: String) {
        repository.removeHistory(fid)
    }
}
