/*
 * Holds the LiveData that the search screen observes and issues the Retrofit requests that fill
 * it. fetchHotWords reports through pageState and hotWords. The three search methods share one
 * status stream, and each writes its own result holder, so several concurrent searches interleave
 * their states on status. Each search builds a query map with a fixed type value, enqueues it and
 * returns its holder at once. The callback updates that holder later, and only when the HTTP call
 * succeeds and the body code is 1.
 */
package cn.branonex.newenergycar.ui.main.search2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.branonex.newenergycar.api.DratetiaApi
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.search.SearchCarModel
import cn.branonex.newenergycar.model.search.SearchInfoModel
import cn.branonex.newenergycar.model.search.SearchTopicModel
import cn.branonex.newenergycar.state.BaseHolder
import cn.branonex.newenergycar.utils.getFeedService

import com.dratetia.support.cldata.ApiFactory

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchViewModel : BaseHolder() {
    /**
     * Created once per view model; the search methods use it, while fetchHotWords goes through
     * getFeedService instead.
     */
    private val api: DratetiaApi = ApiFactory.create(DratetiaApi::class.java)
    /**
     * Shared by searchSeries, searchCars and searchBrands; whichever callback arrives last decides
     * its value.
     */
    val status = MutableLiveData<ViewState>()

    val series: MutableLiveData<DataResponse<List<SearchTopicModel>>> = MutableLiveData()
    val cars: MutableLiveData<DataResponse<List<SearchInfoModel>>> = MutableLiveData()
    val brands: MutableLiveData<DataResponse<List<SearchCarModel>>> = MutableLiveData()
    val hotWords: MutableLiveData<DataResponse<List<String>>> = MutableLiveData()
    /**
     * Written only by fetchHotWords and HotWordCallback, so it changes independently of status.
     */
    val pageState :MutableLiveData<ViewState> = MutableLiveData()

    /**
     * Loading is set before enqueueing, so observers see it before any callback result; 1 is the
     * body code that HotWordCallback treats as success.
     */
    fun fetchHotWords() {
        pageState.value=ViewState.loading()
        getFeedService().getSearchKeys()
                .enqueue(HotWordCallback(1, this, this))
    }

    /**
     * A null pos marks a first page: only then is loading shown and pos left out of the query, so
     * paging requests keep the current state until their result arrives. For example, pos=null and
     * limit="20" send keyword, type=4 and limit=20.
     */
    fun searchSeries(keyword: String, pos: String?, limit: String): LiveData<DataResponse<List<SearchTopicModel>>> {
        if (pos == null) {
            status.value = ViewState.loading()
        }
        val m = HashMap<String, String>()
        m["keyword"] = keyword
        m["type"] = "4"
        m["limit"] = limit
        if (pos != null) {
            m["pos"] = pos
        }
        api.searchKeywords(m).enqueue(object : Callback<DataResponse<List<SearchTopicModel>>> {
            override fun onFailure(call: Call<DataResponse<List<SearchTopicModel>>>?, error: Throwable?) {
                status.value = ViewState.failed("网络错误", error)
            }

            override fun onResponse(call: Call<DataResponse<List<SearchTopicModel>>>?, response: Response<DataResponse<List<SearchTopicModel>>>?) {
                // A null response returns without touching status, so a loading state set above
                // stays in place.
                if (response==null){
                    return
                }
                if (response.isSuccessful){
                    val model=response.body()
                    // Data is stored before status turns to success, so status observers find
                    // series already filled.
                    if (model!=null && model.code==1){
                        val data=model as DataResponse<List<SearchTopicModel>>
                        series.value=data
                        status.value=ViewState.success()
                    }
                    else{
                        // Covers both a null body and a code other than 1; the server msg is used
                        // when present, otherwise a fixed empty-data text.
                        status.value= ViewState.failed(model?.msg?:"服务器异常，返回数据为空", null)
                    }
                }
                else{
                    status.value=ViewState.failed("服务器异常，无法获取数据", null)
                }
            }

        })
        // Returned before the request completes; it can still hold an earlier search's results
        // until the callback replaces them.
        return series
    }
    /**
     * Same flow as searchSeries with type 5, calling searchSeriesList and filling cars.
     */
    fun searchCars(keyword: String, pos: String?, limit: String): LiveData<DataResponse<List<SearchInfoModel>>> {
        if (pos == null) {
            status.value = ViewState.loading()
        }
        val m = HashMap<String, String>()
        m["keyword"] = keyword
        m["type"] = "5"
        m["limit"] = limit
        if (pos != null) {
            m["pos"] = pos
        }
        api.searchSeriesList(m).enqueue(object : Callback<DataResponse<List<SearchInfoModel>>> {
            override fun onFailure(call: Call<DataResponse<List<SearchInfoModel>>>?, error: Throwable?) {
                status.value = ViewState.failed("网络错误", error)
            }

            override fun onResponse(call: Call<DataResponse<List<SearchInfoModel>>>?, response: Response<DataResponse<List<SearchInfoModel>>>?) {
                if (response==null){
                    return
                }
                if (response.isSuccessful){
                    val model=response.body()
                    if (model!=null && model.code==1){
                        val data=model as DataResponse<List<SearchInfoModel>>
                        cars.value=data
                        status.value= ViewState.success()
                    }
                    else{
                        status.value=ViewState.failed(model?.msg?:"服务器异常，返回数据为空", null)
                    }
                }
                else{
                    status.value=ViewState.failed("服务器异常，无法获取数据", null)
                }
            }

        })
        return cars
    }

    /**
     * Same flow with type 7, calling searchCars and filling brands; a first-page call resets the
     * shared status to loading even while another search is in flight.
     */
    fun searchBrands(keyword: String, pos: String?, limit: String): LiveData<DataResponse<List<SearchCarModel>>> {
        if (pos == null) {
            status.value = ViewState.loading()
        }
        val m = HashMap<String, String>()
        m["keyword"] = keyword
        m["type"] = "7"
        m["limit"] = limit
        if (pos != null) {
            m["pos"] = pos
        }
        api.searchCars(m).enqueue(object : Callback<DataResponse<List<SearchCarModel>>> {
            override fun onFailure(call: Call<DataResponse<List<SearchCarModel>>>?, error: Throwable?) {
                status.value = ViewState.failed("网络错误", error)
            }

            override fun onResponse(call: Call<DataResponse<List<SearchCarModel>>>?, response: Response<DataResponse<List<SearchCarModel>>>?) {
                if (response==null){
                    return
                }
                if (response.isSuccessful){
                    val model=response.body()
                    if (model!=null && model.code==1){
                        val data=model as DataResponse<List<SearchCarModel>>
                        brands.value=data
                        status.value= ViewState.success()
                    }
                    else{
                        status.value= ViewState.failed(model?.msg?:"服务器异常，返回数据为空", null)
                    }
                }
                else{
                    status.value=ViewState.failed("服务器异常，无法获取数据", null)
                }
            }
        })
        return brands
    }

}
