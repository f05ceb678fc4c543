/*
 * Wraps the community API's post calls for the UI layer. loadPost turns an asynchronous request
 * into a LiveData that first holds a loading state and later a success or a failure. The two
 * action methods only fire requests and report nothing back. All calls share one lazily created
 * API instance, and results are written with setValue, so the callbacks must arrive on the main
 * thread.
 */
package com.dratetia.libries.clvideolist.vm.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libries.clvideolist.api.CommunityApi
import com.dratetia.libries.clvideolist.helper.Resource
import com.dratetia.libries.clvideolist.model.JsonBaseResult
import com.dratetia.libries.clvideolist.model.JsonGlobalResult
import com.dratetia.libries.clvideolist.model.JsonPostModel
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostRepository {
    /**
     * 加载帖子
     */
    fun loadPost(tid: String, maxPage: String?): LiveData<Resource<JsonPostModel>> {
        val liveData = MutableLiveData<Resource<JsonPostModel>>()
        // Set before the request is enqueued so observers of the returned LiveData see loading
        // first; the later callback replaces it.
        liveData.value = Resource.loading()
        api.getBigPost(tid,maxPage)
                .enqueue(object : Callback<JsonGlobalResult<JsonPostModel>> {
                    override fun onResponse(
                            call: Call<JsonGlobalResult<JsonPostModel>>?,
                            response: Response<JsonGlobalResult<JsonPostModel>>
                    ) {
                        val result = response.body()
                        // Only code 1 counts as success. A null body (for example an HTTP error)
                        // or any other code goes to the failure branch, which uses the server's
                        // msg when present and the fallback text otherwise.
                        if (result?.code == 1) {
                            liveData.value = Resource.success(result.data)
                        } else {
                            liveData.value = Resource.failed(result?.msg ?: "网络错误")
                        }
                    }

                    override fun onFailure(call: Call<JsonGlobalResult<JsonPostModel>>?, t: Throwable?) {
                        liveData.value = Resource.failed("网络错误")
                    }
                })
        return liveData
    }

    /**
     * Sends the action through unadmirePost; both callbacks are empty, so the caller gets no
     * signal of success or failure.
     */
    fun submitPostAction(commentID: String?, action: String?) {
        api.unadmirePost(commentID, action)
                .enqueue(object : Callback<JsonBaseResult> {
                    override fun onResponse(
                            call: Call<JsonBaseResult>?,
                            response: Response<JsonBaseResult>?
                    ) {
                    }

                    override fun onFailure(call: Call<JsonBaseResult>?, t: Throwable?) {
                    }
                })
    }

    fun revokePostAction(commentID: String?, action: String?) {
        api.admirePost(commentID, action)
                .enqueue(object : Callback<JsonBaseResult> {
                    override fun onResponse(
                            call: Call<JsonBaseResult>?,
                            response: Response<JsonBaseResult>?
                    ) {
                    }

                    override fun onFailure(call: Call<JsonBaseResult>?, t: Throwable?) {
                    }
                })
    }

    private val api: CommunityApi by lazy { ApiFactory.create(CommunityApi::class.java) }
}
