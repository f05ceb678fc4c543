/*
 * Loads one topic's detail and reports it through two LiveData fields. loadPost sets
 * statusLiveData to loading and enqueues the query. The callback then either stores the body in
 * postLiveData and marks success, or records a failure with a message. Observers read progress and
 * errors from statusLiveData and the data from postLiveData.
 */
package com.dratetia.libraries.clinfo.ui.detail.info

import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clinfo.api.CommunityApi
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.model.infodetail.post.PostDetailResponse
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class PostDetailRepository : BaseViewModel() {

    private var api: CommunityApi = ApiFactory.create(CommunityApi::class.java)
    val postLiveData = MutableLiveData<PostDetailResponse>()
    val statusLiveData = MutableLiveData<LoadResult>()

    fun loadPost(tid: String) {
        val map = mutableMapOf(
            "tid" to tid,
            "no_content" to "1",
            "with_forum" to "1"
        )

        // Assigning value requires the main thread, so loadPost must be called from it. Retrofit
        // on Android also delivers the callback on that thread.
        statusLiveData.value = LoadResult.loading()
        api.getTopicByQuery(map).enqueue(object : Callback<PostDetailResponse> {
            override fun onFailure(call: Call<PostDetailResponse>?, t: Throwable?) {
                statusLiveData.value = LoadResult.failed("网络错误,请稍后重试", t)
            }

            override fun onResponse(
                call: Call<PostDetailResponse>?,
                response: Response<PostDetailResponse>?
            ) {
                // A null response updates neither field, so the status stays at loading.
                response?.let {
                    if (it.isSuccessful) {
                        // A missing body fails this check and falls to the error branch, which
                        // then uses the fallback message.
                        if (it.body()?.code == 1) {
                            postLiveData.value = it.body() as PostDetailResponse
                            statusLiveData.value = LoadResult.success()
                        } else {
                            val errorMsg = it.body()?.msg ?: "服务器异常，返回数据为空"
                            statusLiveData.value = LoadResult.failed(errorMsg, null)
                        }
                    } else {
                        statusLiveData.value = LoadResult.failed("服务器异常，无法获取数据", null)
                    }
                }
            }
        })
    }
}
