/*
 * Loads the category list and a paged topic list for one cid, each as LiveData. Both load methods
 * create a new MutableLiveData, enqueue the request with their own callback, and return before any
 * response arrives. HuiInfoCallback and HuiCidCallback apply the same rule and differ only in
 * payload type, so a change to that rule has to be repeated in both.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.result.Marker2
import com.dratetia.libraries.clcommunity.extra.ListState.Error
import com.dratetia.libraries.clcommunity.extra.ListState.Finished
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleForumSeriesModel
import com.dratetia.libraries.clcommunity.model.chelunhui.SubForumSeries
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.libraries.clcommunity.util.getService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HuiDataRepository : Marker2() {

    /**
     * Takes no arguments: the request is sent as soon as this is called, and the category payload
     * arrives through HuiInfoCallback with 1 as the success code.
     */
    fun loadHuiList(): LiveData<ListResult<CircleForumSeriesModel>> {
        val data: MutableLiveData<ListResult<CircleForumSeriesModel>> = MutableLiveData()
        getService(CommunityApi::class.java)
            .getHostCategoryPage().enqueue(HuiInfoCallback(1, data, data))
        return data
    }

    /**
     * key may be null and is forwarded as is with cid and page; each page needs its own call, and
     * results from earlier pages are not kept here.
     */
    fun loadTopicList(cid: String, key: String?, page: Int): LiveData<ListResult<SubForumSeries>> {
        val data: MutableLiveData<ListResult<SubForumSeries>> = MutableLiveData()
        getService(CommunityApi::class.java)
            .getForumListPage(cid, key, page).enqueue(HuiCidCallback(1, data, data))
        return data
    }


    class HuiInfoCallback(
        private val code: Int,
        private val errorData: MutableLiveData<ListResult<CircleForumSeriesModel>>,
        private val successData: MutableLiveData<ListResult<CircleForumSeriesModel>>
    ) : Callback<ApiResponse<CircleForumSeriesModel>> {
        override fun onFailure(call: Call<ApiResponse<CircleForumSeriesModel>>?, t: Throwable?) {
            // A transport failure sets Finished rather than an Error, so observers get no message
            // in this case.
            errorData.value = ListResult.factory.create(Finished)
        }

        override fun onResponse(call: Call<ApiResponse<CircleForumSeriesModel>>?, response: Response<ApiResponse<CircleForumSeriesModel>>?) {
            response
                ?.takeIf { it.isSuccessful }
                ?.body()
                ?.takeIf { it.code == code }
                ?.let {
                    // setValue, not postValue, is used here, so this relies on the callback being
                    // delivered on the main thread.
                    successData.value = ListResult.factory.create(it.data)
                }
                ?: let {
                    var msg: String = response?.takeIf { it.isSuccessful }?.body()?.msg
                        ?.takeIf { it.isNotEmpty() }
                        ?: "服务器异常，无法获取数据"
                    errorData.value = ListResult.factory.create(Error(msg))
                }
        }
    }

    class HuiCidCallback(
        private val code: Int,
        private val errorData: MutableLiveData<ListResult<SubForumSeries>>,
        private val successData: MutableLiveData<ListResult<SubForumSeries>>
    ) : Callback<ApiResponse<SubForumSeries>> {
        override fun onFailure(call: Call<ApiResponse<SubForumSeries>>?, t: Throwable?) {
            errorData.value = ListResult.factory.create(Finished)
        }

        override fun onResponse(call: Call<ApiResponse<SubForumSeries>>?, response: Response<ApiResponse<SubForumSeries>>?) {
            response
                ?.takeIf { it.isSuccessful }
                ?.body()
                ?.takeIf { it.code == code }
                ?.let {
                    successData.value = ListResult.factory.create(it.data)
                }
                ?: let {
                    var msg: String = response?.takeIf { it.isSuccessful }?.body()?.msg
                        ?.takeIf { it.isNotEmpty() }
                        ?: "服务器异常，无法获取数据"
                    // A body code mismatch with an empty msg and a failed HTTP status both end
                    // here with the same fallback text, so an observer cannot tell the two cases
                    // apart.
                    errorData.value = ListResult.factory.create(Error(msg))
                }
        }
    }
}
