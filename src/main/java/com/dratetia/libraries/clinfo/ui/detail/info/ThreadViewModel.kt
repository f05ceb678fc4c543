/*
 * Issues community API requests for a post-detail screen and hands the results to the UI through
 * LiveData. Each load method creates a LiveData, enqueues a Retrofit call and returns at once; a
 * callback fills the value later, or never on some error paths. Admire, adopt and reward outcomes,
 * plus the two LoadResult states, live in shared fields that stay observed across calls. Adopting
 * takes two requests: adopt asks checkGoodAnswer, and only a STATE_OK reply makes reloadPost call
 * setGoodAnswer, whose AdoptCallback posts the final adoptResult. Only loadThread keeps its call,
 * cancelling the previous one before it starts.
 */
package com.dratetia.libraries.clinfo.ui.detail.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clinfo.api.ApiResult
import com.dratetia.libraries.clinfo.api.CommunityApi
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.model.base.ApiResponse
import com.dratetia.libraries.clinfo.model.base.BaseResponse
import com.dratetia.libraries.clinfo.model.infodetail.post.HotPostInterceptModel
import com.dratetia.libraries.clinfo.model.infodetail.post.InterceptPostModel
import com.dratetia.libraries.clinfo.model.infodetail.post.TakeAnswerModel
import com.dratetia.libraries.clinfo.model.infodetail.post.TopicReplyModel
import com.dratetia.libraries.clinfo.result.Resource
import com.dratetia.libraries.clinfo.result.State
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ThreadViewModel : BaseViewModel() {
    // The running thread request; cancelled when a new one starts
    private var pendingCall: Call<ApiResponse<InterceptPostModel>>? = null

    /**
     * Built once and reused by every request method except loadPostPage, which builds its own
     * instance on each call.
     */
    private val service = ApiFactory.create(CommunityApi::class.java)

    /**
     * Each call returns a fresh LiveData that PostPageCallback fills once: a success carries data,
     * which may be null, and any error becomes a State.Failure.
     */
    fun loadPostPage(tid: String, pid: String?): LiveData<Resource<InterceptPostModel?>> {
        val liveData = MutableLiveData<Resource<InterceptPostModel?>>()

        // The same LiveData is passed as both the error and the success target, so one observer
        // receives either outcome.
        ApiFactory.create(CommunityApi::class.java).getBigPost(tid, pid)
                .enqueue(PostPageCallback(STATE_OK, liveData, liveData))

        return liveData
    }

    /**
     * Shared by all loadReward calls: each success overwrites it, and loadReward returns this same
     * instance.
     */
    val rewardData = MutableLiveData<TopicReplyModel>()
    /**
     * Code is LIKED (1) after a successful admire and 0 after a successful unadmire, so observers
     * can tell them apart on one stream.
     */
    val admireResult = MutableLiveData<AdmireResult>()
    /**
     * Code 1 means setGoodAnswer succeeded, 2 means an error with a message, and 3 means a
     * rejected check that still returned TakeAnswerModel data.
     */
    val adoptResult = MutableLiveData<AdoptResult>()

    /**
     * Set only by loadThread: loading when it starts, then success or failed.
     */
    val admireState = MutableLiveData<LoadResult>()
    val adoptState = MutableLiveData<LoadResult>()

    /**
     * Unlike loadThread, nothing is cancelled here, so overlapping calls each fill their own
     * LiveData through ThreadPageCallback.
     */
    fun loadThreadPage(tid: String, pid: String?): MutableLiveData<Resource<InterceptPostModel>> {
        val result = MutableLiveData<Resource<InterceptPostModel>>()

        service.getBigPost(tid, pid)
                .enqueue(ThreadPageCallback(result))

        return result
    }

    fun admire(tid: String?, pid: String?) {
        service.admirePost(tid, pid)
                .enqueue(object : Callback<BaseResponse> {
                    override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                        // Only a response where isSuccessful is true and whose body code is STATE_OK
                        // updates admireResult. Any other outcome, including a throwable, posts
                        // nothing.
                        if (response?.isSuccessful == true &&
                                response.body()?.code == STATE_OK) {
                            admireResult.value = AdmireResult(tid, pid, LIKED)
                        }
                    }

                    override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) = Unit
                })
    }

    /**
     * Only a successful response with code 1 sets a value; error replies and failures leave the
     * LiveData empty, so observers see nothing.
     */
    fun loadDetail(tid: String): LiveData<HotPostInterceptModel> {
        val result = MutableLiveData<HotPostInterceptModel>()

        service.getBigPostFine(tid)
                .enqueue(DetailCallback(result))

        return result
    }

    private class DetailCallback(
            private val result: MutableLiveData<HotPostInterceptModel>
    ) : Callback<ApiResponse<HotPostInterceptModel>> {
        override fun onResponse(call: Call<ApiResponse<HotPostInterceptModel>>?, response: Response<ApiResponse<HotPostInterceptModel>>?) {
            if (response?.isSuccessful == true) {
                val data = response.body()
                if (data?.code == 1) {
                    result.value = data.data
                } else {
                    data?.msg
                }
            }
        }

        override fun onFailure(call: Call<ApiResponse<HotPostInterceptModel>>?, t: Throwable?) {
            // let runs even when t or its message is null, so println prints "null" in that case.
            t?.message.let { println(it) }
        }

    }

    fun unadmire(tid: String?, pid: String?) {
        service.unadmirePost(tid, pid)
                .enqueue(object : Callback<BaseResponse> {
                    override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                        if (response?.isSuccessful == true &&
                                response.body()?.code == STATE_OK) {
                            admireResult.value = AdmireResult(tid, pid, 0)
                        }
                    }

                    override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) = Unit
                })
    }

    /**
     * Step one of adoption; pid goes before tid in the checkGoodAnswer call.
     */
    fun adopt(tid: String?, pid: String?) {
        service.checkGoodAnswer(pid, tid)
                .enqueue(object : Callback<ApiResponse<TakeAnswerModel>> {
                    override fun onResponse(call: Call<ApiResponse<TakeAnswerModel>>?, response: Response<ApiResponse<TakeAnswerModel>>?) {
                        // Retrofit gives a null body for non-2xx replies, so those, like a null
                        // response, post nothing.
                        response?.body()?.let { body ->
                            if (body.code == STATE_OK) {
                                // No adoptResult is posted here; reloadPost's AdoptCallback posts
                                // code 1 or 2 once setGoodAnswer replies.
                                reloadPost(pid, tid)
                            } else {
                                // A non-OK check posts 3 when the server still sent answer data,
                                // and 2 otherwise; both carry the server message.
                                body.data?.let {
                                    adoptResult.value = AdoptResult(tid, pid, 3, it, body.msg)
                                } ?: let {
                                    adoptResult.value = AdoptResult(tid, pid, 2, null, body.msg)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ApiResponse<TakeAnswerModel>>?, t: Throwable?) {
                        adoptResult.value = AdoptResult(tid, pid, 2, null, "网络错误")
                    }
                })
    }

    /**
     * The same tid and pid fill both AdoptCallback's error and success slots, so each result names
     * the caller's post.
     */
    fun reloadPost(pid: String?, tid: String?) {
        service.setGoodAnswer(pid, tid)
                .enqueue(AdoptCallback(STATE_OK, this, tid, pid, tid, pid))
    }

    fun loadThread(tid: String, pid: String?): MutableLiveData<InterceptPostModel> {
        val result = MutableLiveData<InterceptPostModel>()

        // Cancelling makes the old call fail as cancelled, which onFailure below ignores; the old
        // call's LiveData stays empty if no reply had arrived.
        pendingCall?.cancel()

        // Set before the request is built so observers see loading ahead of any result.
        admireState.value = LoadResult.loading()
        val call = service.getBigPost(tid, pid)
        call.enqueue(object : Callback<ApiResponse<InterceptPostModel>> {
            override fun onResponse(call: Call<ApiResponse<InterceptPostModel>>?, response: Response<ApiResponse<InterceptPostModel>>?) {
                // A null response leaves admireState at loading.
                response?.let {
                    if (it.isSuccessful()) {
                        val data = it.body()
                        if (data?.code == STATE_OK) {
                            result.value = data.data
                            admireState.value = LoadResult.success()
                        } else {
                            // Falls back to a fixed message when the body or its msg is null.
                            val errorMsg = data?.msg ?: "服务器异常，返回数据为空"
                            admireState.value = LoadResult.failed(errorMsg, null)
                        }
                    } else {
                        admireState.value = LoadResult.failed("服务器异常，无法获取数据", null)
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<InterceptPostModel>>?, t: Throwable?) {
                // A cancelled call leaves the state alone. Being replaced by a newer loadThread
                // should not show a failure.
                if (call != null && call.isCanceled()) return
                admireState.value = LoadResult.failed("网络错误", t)
            }
        })
        pendingCall = call

        return result
    }

    /**
     * Returns the shared rewardData rather than a new LiveData, so every caller observes the same
     * stream; progress goes to adoptState.
     */
    fun loadReward(pid: String, tid: String, message: String?): MutableLiveData<TopicReplyModel> {
        adoptState.value = LoadResult.loading()
        service.getPostFloors(pid, tid, message)
                .enqueue(object : Callback<ApiResponse<TopicReplyModel>> {
                    override fun onResponse(call: Call<ApiResponse<TopicReplyModel>>?, response: Response<ApiResponse<TopicReplyModel>>?) {
                        response?.let { res ->
                            res.takeIf { it.isSuccessful() }?.body()?.let {
                                if (it.code == STATE_OK) {
                                    rewardData.value = it.data
                                    adoptState.value = LoadResult.success()
                                    // Returning here keeps the failure line below from overwriting
                                    // the success state.
                                    return
                                }

                                it.msg

                                // The failure text is the caller's message argument, or an empty
                                // string when it is null, not the server's msg.
                                adoptState.value = LoadResult.failed(message ?: "", null)
                            } ?: let {
                                adoptState.value = LoadResult.failed(message ?: "", null)
                            }
                        }
                    }

                    override fun onFailure(call: Call<ApiResponse<TopicReplyModel>>?, t: Throwable?) {
                        adoptState.value = LoadResult.failed(message ?: "", t)
                    }
                })
        return rewardData
    }

    /**
     * Maps a thread reply to a non-null Resource: code STATE_OK gives a success, and anything else
     * gives an error with the server message or a fixed one.
     */
    private class ThreadPageCallback(
            private val result: MutableLiveData<Resource<InterceptPostModel>>
    ) : Callback<ApiResponse<InterceptPostModel>> {

        override fun onResponse(
                call: Call<ApiResponse<InterceptPostModel>>?,
                response: Response<ApiResponse<InterceptPostModel>>?
        ) {
            response?.let {
                if (it.isSuccessful()) {
                    val data = it.body()
                    if (data?.code == STATE_OK) {
                        result.value = Resource.success(data.data)
                    } else {
                        val errorMsg = data?.msg ?: "服务器异常，返回数据为空"
                        result.value = Resource.error(errorMsg)
                    }
                } else {
                    result.value = Resource.error("服务器异常，无法获取数据")
                }
            }
        }

        override fun onFailure(call: Call<ApiResponse<InterceptPostModel>>?, t: Throwable?) {
            result.value = Resource.error(t?.message)
        }
    }

    /**
     * Compares the body code against expectedCode and writes failures to errorData and successes
     * to successData; loadPostPage passes one LiveData for both.
     */
    private class PostPageCallback(
            private val expectedCode: Int,
            private val errorData: MutableLiveData<Resource<InterceptPostModel?>>,
            private val successData: MutableLiveData<Resource<InterceptPostModel?>>
    ) : Callback<ApiResponse<InterceptPostModel>> {

        override fun onResponse(call: Call<ApiResponse<InterceptPostModel>>?, response: Response<ApiResponse<InterceptPostModel>>?) {
            // Example: an HTTP 500 makes takeIf return null, so control reaches the let below and
            // a fixed failure is posted.
            response?.takeIf { it.isSuccessful() }?.body()?.run {
                if (code == expectedCode) {
                    successData.value = Resource.success(data)
                } else {
                    val message = msg?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                    errorData.value = Resource.fromState(State.Failure(message))
                }
            } ?: let {
                errorData.value = Resource.fromState(State.Failure("服务器异常，无法获取数据"))
            }
        }

        override fun onFailure(call: Call<ApiResponse<InterceptPostModel>>?, t: Throwable?) {
            errorData.value = Resource.fromState(State.Failure(t?.message ?: "网络错误"))
        }
    }

    /**
     * Posts code 1 with the success ids when the body code equals expectedCode, and otherwise code
     * 2 with the failure ids; reloadPost passes identical ids for both.
     */
    private class AdoptCallback(
            private val expectedCode: Int,
            private val viewModel: ThreadViewModel,
            private val tid: String?,
            private val pid: String?,
            private val successTid: String?,
            private val successPid: String?
    ) : Callback<BaseResponse> {

        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            val body = response?.body()
            if (body != null) {
                if (body.code == expectedCode) {
                    viewModel.adoptResult.value = AdoptResult(successTid, successPid, 1, null, null)
                    return
                }
                ApiResult.Failure(body.msg)
                viewModel.adoptResult.value = AdoptResult(tid, pid, 2, null, body.msg)
            } else {
                ApiResult.Empty
                viewModel.adoptResult.value = AdoptResult(tid, pid, 2, null, "网络错误")
            }
        }

        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            ApiResult.NetworkError
            viewModel.adoptResult.value = AdoptResult(tid, pid, 2, null, "网络错误")
        }
    }

    /**
     * STATE_OK is the server's success code, and LIKED is the admire code posted to admireResult.
     * Both equal 1.
     */
    companion object {
        private const val STATE_OK = 1
        private const val LIKED = 1
    }

}
