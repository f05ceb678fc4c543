/*
 * Bridges the community API's video and follow endpoints to LiveData for view models. Each method
 * enqueues a Retrofit request and writes its outcome into a LiveData. Most methods create a fresh
 * LiveData per call, but followUser and unfollowUser both write to and return the single
 * followResult field, so an observer of one sees the results of the other. The page loaders emit
 * loading first and treat only code 1 as success, while the status queries map the reply to a tid
 * and 0-or-1 pair instead of a Resource.
 */
package com.dratetia.libries.clvideolist.vm.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libries.clvideolist.api.CommunityApi
import com.dratetia.libries.clvideolist.helper.Resource
import com.dratetia.libries.clvideolist.model.DeleteVideoResult
import com.dratetia.libries.clvideolist.model.FollowUserResult
import com.dratetia.libries.clvideolist.model.JsonBaseResult
import com.dratetia.libries.clvideolist.model.JsonGlobalResult
import com.dratetia.libries.clvideolist.model.JsonVideoList
import com.dratetia.libries.clvideolist.model.PageVideo
import com.dratetia.libries.clvideolist.model.VideoManualBase
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoRepository {

    /**
     * Shared by followUser and unfollowUser for the repository's lifetime. A later call's result
     * overwrites an earlier one, and a new observer immediately receives the last value.
     */
    private val followResult = MutableLiveData<Resource<FollowUserResult>>()

    /**
     * Unlike the page loaders, this emits no loading state, so the returned LiveData stays empty
     * until the request finishes. Success carries the tid back so the caller can tell which item
     * was removed.
     */
    fun deleteVideo(tid: String): MutableLiveData<Resource<DeleteVideoResult>> {
        val liveData = MutableLiveData<Resource<DeleteVideoResult>>()
        api.deleteTopic(tid).enqueue(object : Callback<JsonBaseResult> {
            override fun onResponse(
                call: Call<JsonBaseResult>,
                response: Response<JsonBaseResult>
            ) {
                // HTTP errors take the outer else. A 2xx reply with a null body, or with a code
                // other than 1, takes the inner else, which uses the server's msg or the fallback
                // text.
                if (response.isSuccessful()) {
                    val result = response.body()
                    if (result?.code == 1) {
                        liveData.value = Resource.success(DeleteVideoResult(tid, true))
                    } else {
                        liveData.value = Resource.failed(result?.msg ?: "服务器异常，返回数据为空")
                    }
                } else {
                    liveData.value = Resource.failed("服务器异常，无法获取数据")
                }
            }

            override fun onFailure(call: Call<JsonBaseResult>, t: Throwable) {
                liveData.value = Resource.failed("")
            }
        })
        return liveData
    }

    /**
     * Returns followResult, not a new LiveData. On success it holds the uid with state "1"; an
     * HTTP error, a null body or any code other than 1 posts a failure instead.
     */
    fun followUser(uid: String): MutableLiveData<Resource<FollowUserResult>> {
        api.addFriend(uid).enqueue(object : Callback<JsonBaseResult> {
            override fun onResponse(
                call: Call<JsonBaseResult>,
                response: Response<JsonBaseResult>
            ) {
                val result = response.body()
                if (response.isSuccessful() && result?.code == 1) {
                    followResult.value = Resource.success(FollowUserResult(uid, "1"))
                } else {
                    followResult.value = Resource.failed("")
                }
            }

            override fun onFailure(call: Call<JsonBaseResult>, t: Throwable) {
                // A transport failure posts a null message, distinct from the empty message sent
                // when the response is rejected.
                followResult.value = Resource.failed(null)
            }
        })
        return followResult
    }

    /**
     * Same flow as followUser but through removeFriend; success stores state "0" for the uid in
     * the same shared followResult.
     */
    fun unfollowUser(uid: String): MutableLiveData<Resource<FollowUserResult>> {
        api.removeFriend(uid).enqueue(object : Callback<JsonBaseResult> {
            override fun onResponse(
                call: Call<JsonBaseResult>,
                response: Response<JsonBaseResult>
            ) {
                val result = response.body()
                if (response.isSuccessful() && result?.code == 1) {
                    followResult.value = Resource.success(FollowUserResult(uid, "0"))
                } else {
                    followResult.value = Resource.failed("")
                }
            }

            override fun onFailure(call: Call<JsonBaseResult>, t: Throwable) {
                followResult.value = Resource.failed(null)
            }
        })
        return followResult
    }

    /**
     * Emits the tid paired with 1 when admireTopic answers code 1, and with 0 otherwise. For
     * example, an HTTP 500 or a code of 2 yields (tid, 0), and so does a transport failure.
     */
    fun queryVideoStatus(tid: String): LiveData<Pair<String, Int>> {
        val liveData = MutableLiveData<Pair<String, Int>>()
        api.admireTopic(tid).enqueue(object : Callback<JsonBaseResult> {
            override fun onResponse(
                call: Call<JsonBaseResult>?,
                response: Response<JsonBaseResult>?
            ) {
                // If response is null, the apply block is skipped and nothing is emitted, so the
                // LiveData keeps no value.
                response?.apply {
                    val result = if (isSuccessful()) body() else null
                    val like = if (result?.code == 1) 1 else 0
                    liveData.value = Pair(tid, like)
                }
            }

            override fun onFailure(call: Call<JsonBaseResult>?, t: Throwable?) {
                liveData.value = Pair(tid, 0)
            }
        })
        return liveData
    }

    /**
     * Uses the inverted mapping through unadmireTopic: code 1 yields (tid, 0) and anything else
     * yields (tid, 1). A transport failure also reports 1.
     */
    fun queryVideoStatusInverse(tid: String): LiveData<Pair<String, Int>> {
        val liveData = MutableLiveData<Pair<String, Int>>()
        api.unadmireTopic(tid).enqueue(object : Callback<JsonBaseResult> {
            override fun onResponse(
                call: Call<JsonBaseResult>?,
                response: Response<JsonBaseResult>?
            ) {
                response?.apply {
                    val result = if (isSuccessful()) body() else null
                    val like = result?.code == 1
                    liveData.value = if (like) Pair(tid, 0) else Pair(tid, 1)
                }
            }

            override fun onFailure(call: Call<JsonBaseResult>?, t: Throwable?) {
                liveData.value = Pair(tid, 1)
            }
        })
        return liveData
    }

    /**
     * All five query arguments are passed through unchanged, nulls included. Loading is set
     * synchronously before the request. It is then replaced by success with result.page when the
     * code is 1, or by a failure with the server's msg or the fallback text when the body is null
     * or the code differs.
     */
    fun loadVideoPage(topicId: String?, type: String?, source: String?, maxPage: String?, minPage: String?): LiveData<Resource<PageVideo>> {
        val liveData = MutableLiveData<Resource<PageVideo>>()
        liveData.value = Resource.loading()
        api.getHomeVideoList(topicId, type, source, maxPage, minPage)
                .enqueue(object : Callback<JsonVideoList> {
                    override fun onResponse(
                        call: Call<JsonVideoList>,
                        response: Response<JsonVideoList>
                    ) {
                        val result = response.body()
                        if (result?.code == 1) {
                            liveData.value = Resource.success(result.page)
                        } else {
                            liveData.value = Resource.failed(result?.msg ?: "网络错误")
                        }
                    }

                    override fun onFailure(call: Call<JsonVideoList>, t: Throwable) {
                        liveData.value = Resource.failed("网络错误")
                        // The stack trace is printed only for transport failures; server-side
                        // rejections are reported through the message alone.
                        t.printStackTrace()
                    }
                })
        return liveData
    }

    /**
     * Same flow as loadVideoPage, but through getFeatureTopicsSimple, which takes no topic id.
     */
    fun loadVideoPageBasic(type: String?, source: String?, maxPage: String?, minPage: String?): LiveData<Resource<PageVideo>> {
        val liveData = MutableLiveData<Resource<PageVideo>>()
        liveData.value = Resource.loading()
        api.getFeatureTopicsSimple(type, source, maxPage, minPage)
                .enqueue(object : Callback<JsonVideoList> {
                    override fun onResponse(
                        call: Call<JsonVideoList>,
                        response: Response<JsonVideoList>
                    ) {
                        val result = response.body()
                        if (result?.code == 1) {
                            liveData.value = Resource.success(result.page)
                        } else {
                            liveData.value = Resource.failed(result?.msg ?: "网络错误")
                        }
                    }

                    override fun onFailure(call: Call<JsonVideoList>, t: Throwable) {
                        liveData.value = Resource.failed("网络错误")
                        t.printStackTrace()
                    }
                })
        return liveData
    }

    /**
     * isFeatureOnly decides which slot receives featureId. When true, featureId goes in the last
     * argument and the second is null; when false, it goes second and the last is null. For
     * example, featureId "7" with isFeatureOnly true sends (type, null, source, maxPage, minPage,
     * "7").
     */
    fun loadFeatureVideoPage(type: String?, featureId: String, source: String?, maxPage: String?, minPage: String?,isFeatureOnly: Boolean): LiveData<Resource<PageVideo>> {
        val liveData = MutableLiveData<Resource<PageVideo>>()
        liveData.value = Resource.loading()
        api.getFeatureTopicsSimpleList(type, if (isFeatureOnly) null else featureId, source, maxPage, minPage,if (isFeatureOnly) featureId else null)
                .enqueue(object : Callback<JsonVideoList> {
                    override fun onResponse(
                        call: Call<JsonVideoList>,
                        response: Response<JsonVideoList>
                    ) {
                        val result = response.body()
                        if (result?.code == 1) {
                            liveData.value = Resource.success(result.page)
                        } else {
                            liveData.value = Resource.failed(result?.msg ?: "网络错误")
                        }
                    }

                    override fun onFailure(call: Call<JsonVideoList>, t: Throwable) {
                        liveData.value = Resource.failed("网络错误")
                        t.printStackTrace()
                    }
                })
        return liveData
    }

    /**
     * Emits the body's data as is, without checking the code. A null body, null data or a
     * transport failure all emit null, so observers cannot tell an error from an empty result.
     */
    fun loadManualVideo(id: String, other: String?): LiveData<VideoManualBase?> {
        val liveData = MutableLiveData<VideoManualBase?>()
        api.getVideoManual(id, other)
                .enqueue(object : Callback<JsonGlobalResult<VideoManualBase>> {
                    override fun onResponse(
                        call: Call<JsonGlobalResult<VideoManualBase>>,
                        response: Response<JsonGlobalResult<VideoManualBase>>
                    ) {
                        val result = response.body()
                        liveData.value = result?.data

                    }

                    override fun onFailure(call: Call<JsonGlobalResult<VideoManualBase>>, t: Throwable) {
                        liveData.value = null
                    }
                })
        return liveData
    }

    /**
     * Created by ApiFactory on first use and then reused by every request of this repository
     * instance; unlike the one in PostRepository, it is public.
     */
    val api: CommunityApi by lazy { ApiFactory.create(CommunityApi::class.java) }
}
