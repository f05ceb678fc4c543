/*
 * Fetches one page of forum summaries: loadForum returns a LiveData at once, and ForumCallback
 * later sets one value on it, either the data, an Error message, or Finished when the call fails.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.result.Marker2
import com.dratetia.libraries.clcommunity.extra.ListState.Error
import com.dratetia.libraries.clcommunity.extra.ListState.Finished
import com.dratetia.libraries.clcommunity.model.forum.CircleForumModel
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.libraries.clcommunity.util.getService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForumRepository : Marker2() {

    fun loadForum(id: String, key: String?, page: Int): LiveData<ListResult<CircleForumModel>> {
        val data: MutableLiveData<ListResult<CircleForumModel>> = MutableLiveData()
        // Both targets are the same LiveData, so every outcome reaches whoever observes the
        // returned object.
        getService(CommunityApi::class.java)
            .getForumListSummary(id, key, page)
            .enqueue(ForumCallback(1, data, data))
        return data
    }

    class ForumCallback(
        private val code: Int,
        private val errorData: MutableLiveData<ListResult<CircleForumModel>>,
        private val successData: MutableLiveData<ListResult<CircleForumModel>>
    ) : Callback<ApiResponse<CircleForumModel>> {
        override fun onFailure(call: Call<ApiResponse<CircleForumModel>>?, t: Throwable?) {
            errorData.value = ListResult.factory.create(Finished)
        }

        override fun onResponse(call: Call<ApiResponse<CircleForumModel>>?, response: Response<ApiResponse<CircleForumModel>>?) {
            // Success needs an HTTP 2xx response with a non-null body whose code equals code; any
            // other case makes the chain null and runs the error branch.
            response
                ?.takeIf { it.isSuccessful }
                ?.body()
                ?.takeIf { it.code == code }
                ?.let {
                    successData.value = ListResult.factory.create(it.data)
                }
                ?: let {
                    // The body's msg is used only on an HTTP success with a non-empty msg: body
                    // code 0 with msg "busy" gives Error("busy"), while an HTTP 500 gives the
                    // fixed fallback text.
                    var msg: String = response?.takeIf { it.isSuccessful }?.body()?.msg
                        ?.takeIf { it.isNotEmpty() }
                        ?: "服务器异常，无法获取数据"
                    errorData.value = ListResult.factory.create(Error(msg))
                }
        }
    }
}
