/*
 * Turns a page number into a live banner result: each page set through setPageIndex makes
 * switchMap call loadRemoteBanner, which builds and starts a fresh request, and banners relays
 * that request's wrapped result.
 */
package cn.branonex.newenergycar.banner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.api.ApiService
import cn.branonex.newenergycar.extra.livedata.CallLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.main.BannerModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import com.dratetia.support.cldata.ApiFactory

class BannerViewModel : ViewModel() {

    private val pageIndex = MutableLiveData<Int>()
    val banners: LiveData<ResultWrapper<DataResponse<List<BannerModel>>, NetworkState>> =
        Transformations.switchMap(pageIndex) {
            loadRemoteBanner(it)
        }

    private fun loadRemoteBanner(page: Int): CallLiveData<DataResponse<List<BannerModel>>> {
        val data = CallLiveData(
            ApiFactory.create(ApiService::class.java)
                .getBanners(page)
        )
        // Enqueued before returning, so the request is already running when switchMap starts
        // observing it.
        data.enqueue()
        return data
    }

    fun setPageIndex(page: Int) {
        // Assigns with value, so this must run on the main thread; each call, even with the same
        // page, starts a new request.
        pageIndex.value = page
    }


    companion object {

    }
}
