/*
 * Loads one column's content from HomepageApi in the background and reports the outcome through
 * LiveData. Each loadFeature call makes a new MutableLiveData, queues the Retrofit call with a
 * LoadCallback, and returns right away. When the callback runs it sets one of three values: the
 * parsed body, an Error with a message, or Finished. The same LiveData is passed as both the error
 * and the success target, so observers get every outcome on one stream.
 */
package com.dratetia.libraries.clcommunity.ui.feature.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.HomepageApi
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.result.Marker2
import com.dratetia.libraries.clcommunity.extra.ListState.Error
import com.dratetia.libraries.clcommunity.extra.ListState.Finished
import com.dratetia.libraries.clcommunity.model.feature.ForumCommonModel
import com.dratetia.libraries.clcommunity.util.getService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeatureLoader : Marker2() {

    fun loadFeature(columnId: String?): LiveData<ListResult<ForumCommonModel>> {
        val liveData = MutableLiveData<ListResult<ForumCommonModel>>()
        // The 1 is the code a body must carry to count as success; any other code is turned into
        // an Error.
        getService(HomepageApi::class.java).getNewRecContent(columnId).enqueue(
            LoadCallback(1, liveData, liveData)
        )
        return liveData
    }

    class LoadCallback(
        private val code: Int,
        private val errorData: MutableLiveData<ListResult<ForumCommonModel>>,
        private val successData: MutableLiveData<ListResult<ForumCommonModel>>
    ) : Callback<ForumCommonModel> {

        override fun onFailure(call: Call<ForumCommonModel>?, t: Throwable?) {
            // A transport failure sets Finished instead of an Error, so observers get no message
            // for it.
            errorData.value = ListResult.factory.create(Finished)
        }

        override fun onResponse(call: Call<ForumCommonModel>?, response: Response<ForumCommonModel>?) {
            // A null response, a non-2xx status or an empty body all take the default error branch
            // below.
            if (response != null && response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                // For example, a body with code 1 is delivered as it is, while code 0 with msg ""
                // becomes Error with the default text.
                if (body.code == code) {
                    // Setting value directly must happen on the main thread, which Retrofit's
                    // default Android callback executor supplies.
                    successData.value = ListResult.factory.create(body)
                } else {
                    // 服务端返回的提示为空时使用默认提示
                    errorData.value = ListResult.factory.create(Error(body.msg?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"))
                }
            } else {
                errorData.value = ListResult.factory.create(Error("服务器异常，无法获取数据"))
            }
        }

    }
}
