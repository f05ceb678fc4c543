/*
 * Runs four write actions on posts and topics and publishes their outcome through LiveData.
 * postReply and deleteReply share one flow: each posts a loading PostAction to editStateLiveData,
 * enqueues its call, and replaces that with success or failure, always tagged with the same tid
 * and pid. showPost and hidePost publish no loading state; they write 1 or 0 to toggleLiveData
 * once the call ends. No method here writes to statusLiveData or operationLiveData. Every update
 * assigns value, so calls must start on the main thread.
 */
package com.dratetia.libraries.clinfo.ui.detail.reply

import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clinfo.api.CommunityApi
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.model.base.BaseResponse
import com.dratetia.libraries.clinfo.ui.detail.info.BaseViewModel
import com.dratetia.libraries.clinfo.ui.detail.share.PostAction
import com.dratetia.libraries.clinfo.ui.detail.share.TopicAction
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class PostActionRepository : BaseViewModel() {
    private var api: CommunityApi = ApiFactory.create(CommunityApi::class.java)
    /**
     * Both postReply and deleteReply write here, so each value carries tid and pid. This lets the
     * observer tell which item a state belongs to when calls overlap.
     */
    val editStateLiveData = MutableLiveData<PostAction>()
    val statusLiveData = MutableLiveData<LoadResult>()
    /**
     * Holds 1 or 0. Each toggle writes its success value on success and the opposite value on any
     * error, so a failed showPost yields 0.
     */
    val toggleLiveData = MutableLiveData<Int>()
    val operationLiveData = MutableLiveData<TopicAction>()

    /**
     * Calls deletePostByManager, passing kind and token straight through; a null token is
     * forwarded as is.
     */
    fun postReply(tid: String, pid: String, kind: Int, token: String?) {
        editStateLiveData.value = PostAction(tid, pid, LoadResult.loading())

        api.deletePostByManager(tid, pid, kind, token)
            .enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                    editStateLiveData.value =
                        PostAction(tid, pid, LoadResult.failed("网络错误", t))
                }

                override fun onResponse(
                    call: Call<BaseResponse>?,
                    response: Response<BaseResponse>?
                ) {
                    // A null response sets nothing, so the last value stays the loading state.
                    response?.let {
                        if (it.isSuccessful) {
                            if (it.body()?.code == 1) {
                                editStateLiveData.value =
                                    PostAction(tid, pid, LoadResult.success())

                            } else {
                                // Only a null msg or a null body falls back to the fixed text; an
                                // empty msg is passed on as is.
                                val errorMsg = it.body()?.msg ?: "服务器异常，返回数据为空"
                                editStateLiveData.value =
                                    PostAction(
                                        tid,
                                        pid,
                                        LoadResult.failed(errorMsg, null)
                                    )
                            }
                        } else {
                            editStateLiveData.value =
                                PostAction(
                                    tid,
                                    pid,
                                    LoadResult.failed("服务器异常，无法获取数据", null)
                                )
                        }
                    }
                }
            })
    }

    /**
     * Follows the same flow as postReply but calls deletePost, with no kind or token.
     */
    fun deleteReply(tid: String, pid: String) {
        editStateLiveData.value = PostAction(tid, pid, LoadResult.loading())

        api.deletePost(tid, pid).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                editStateLiveData.value =
                    PostAction(tid, pid, LoadResult.failed("网络错误", t))
            }

            override fun onResponse(
                call: Call<BaseResponse>?,
                response: Response<BaseResponse>?
            ) {
                response?.let {
                    if (it.isSuccessful) {
                        if (it.body()?.code == 1) {
                            editStateLiveData.value =
                                PostAction(tid, pid, LoadResult.success())

                        } else {
                            val errorMsg = it.body()?.msg ?: "服务器异常，返回数据为空"
                            editStateLiveData.value =
                                PostAction(
                                    tid,
                                    pid,
                                    LoadResult.failed(errorMsg, null)
                                )
                        }
                    } else {
                        editStateLiveData.value =
                            PostAction(tid, pid, LoadResult.failed("服务器异常，无法获取数据", null))
                    }
                }
            }
        })
    }

    fun showPost(tid: String) {
        api.admireTopic(tid).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                toggleLiveData.value = 0
            }

            override fun onResponse(
                call: Call<BaseResponse>?,
                response: Response<BaseResponse>?
            ) {
                response?.let {
                    if (it.isSuccessful) {
                        // The early return skips the fallback below, which otherwise runs for both
                        // a non-1 code and a non-2xx status.
                        if (it.body()?.code == 1) {
                            toggleLiveData.value = 1
                            return
                        } else {
                            val errorMsg = it.body()?.msg
                        }
                    }
                    toggleLiveData.value = 0
                }
            }
        })
    }

    fun hidePost(tid: String) {
        api.unadmireTopic(tid).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                // Errors report 1, the opposite of the success value 0.
                toggleLiveData.value = 1
            }

            override fun onResponse(
                call: Call<BaseResponse>?,
                response: Response<BaseResponse>?
            ) {
                response?.let {
                    if (it.isSuccessful) {
                        if (it.body()?.code == 1) {
                            toggleLiveData.value = 0
                            return
                        } else {
                            val errorMsg = it.body()?.msg
                        }
                    }
                    // A null response writes nothing here, because this line sits inside the let
                    // block.
                    toggleLiveData.value = 1
                }
            }
        })
    }

}
