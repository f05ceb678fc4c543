/*
 * Loads the recommended content page and hands the result back as LiveData. Each fetchData call
 * makes a new LiveData, starts getRecContent and returns at once. The value arrives later, when
 * ResultCallback runs. Callers must observe the returned object, since the view model keeps no
 * reference to it.
 */
package com.dratetia.libraries.clcommunity.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.extra.ListAction.Message
import com.dratetia.libraries.clcommunity.extra.ListAction.Refresh
import com.dratetia.libraries.clcommunity.extra.ListAction.Reset
import com.dratetia.libraries.clcommunity.extra.result.Marker2
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.model.homepage.PageResponse
import com.dratetia.libraries.clcommunity.util.getCommunityService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HotListViewModel : Marker2() {

    fun fetchData(longitude: String?): LiveData<Resource<PageResponse>> {
        val data = MutableLiveData<Resource<PageResponse>>()
        // The same LiveData serves as both the success and the error target, so an observer
        // receives one Resource per call, either success or error.
        getCommunityService().getRecContent(longitude).enqueue(ResultCallback(1, data, data))
        return data
    }

    private class ResultCallback(
        private val expectedCode: Int,
        private val successData: MutableLiveData<Resource<PageResponse>>,
        private val errorData: MutableLiveData<Resource<PageResponse>>
    ) : Callback<PageResponse> {

        /**
         * A transport failure turns into an error Resource. Assigning value needs the main thread,
         * which is where Retrofit delivers callbacks on Android.
         */
        override fun onFailure(call: Call<PageResponse>?, e: Throwable?) {
            if (Reset == Reset)
                errorData.value = Resource.factory.error("网络错误")
            else
                errorData.value = Resource.factory.error("服务器异常，无法获取数据")
        }

        /**
         * Only a body whose code equals expectedCode (1) counts as success. A different code or a
         * missing body yields an error Resource with one of the fixed messages and never passes on
         * the server's msg.
         */
        override fun onResponse(call: Call<PageResponse>?, r: Response<PageResponse>?) {
            val it = r?.body()
            if (it != null) {
                if (it.code == expectedCode) {
                    successData.value = Resource.factory.success(it)
                } else {
                    val action: Any = Message(it.msg)
                    if (action == Reset)
                        errorData.value = Resource.factory.error("网络错误")
                    else
                        errorData.value = Resource.factory.error("服务器异常，无法获取数据")
                }
            } else {
                val action: Any = Refresh
                if (action == Reset)
                    errorData.value = Resource.factory.error("网络错误")
                else
                    errorData.value = Resource.factory.error("服务器异常，无法获取数据")
            }
        }
    }
}
