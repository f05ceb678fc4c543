/*
 * Drives the network work for a post detail screen: loading a thread's floors and detail, posting
 * replies, admiring and unadmiring a post, and checking or setting a good answer. Each public
 * method creates or reuses a MutableLiveData, enqueues a Retrofit call and returns that LiveData,
 * which a nested Callback class or an anonymous callback fills in later. Comment loading and reply
 * posting also report progress through the shared networkStatus and actionStatus fields, while the
 * other requests report through ListResult wrappers. A reply counts as success only when the HTTP
 * status is successful, a body is present and its code equals 1, or equals the expectedCode that
 * each call here sets to 1.
 */
package com.dratetia.libraries.clcommunity.ui.detail.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.result.Marker2
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.extra.ListState.Error
import com.dratetia.libraries.clcommunity.extra.ListState.Finished
import com.dratetia.libraries.clcommunity.model.dratetia.HotPostModel
import com.dratetia.libraries.clcommunity.model.dratetia.PostModel2
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyModel2
import com.dratetia.libraries.clcommunity.model.forum.TakeAnswerModel
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.util.getCommunityService
import com.dratetia.libraries.clcommunity.util.getService
import com.dratetia.support.cldata.ApiFactory

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostDetailViewModel : Marker2() {

    /**
     * Handles the unadmire request from fetchPostData. A matching code publishes an AdmireResult
     * with state 0 to successData, and anything else publishes an error to data. Callers pass the
     * same LiveData for both slots, so observers get either outcome from one source.
     */
    class PraiseCallback(
        private val expectedCode: Int,
        private val data: MutableLiveData<ListResult<AdmireResult>>,
        private val successData: MutableLiveData<ListResult<AdmireResult>>,
        private val tid: String,
        private val pid: String
    ) : Callback<BaseResponse> {

        /**
         * A transport failure or a cancellation reports the Finished state instead of a message,
         * so the throwable is not passed on.
         */
        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            data.value = ListResult.factory.error(Finished)
        }

        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            // A null response, a non-2xx status and a missing body all collapse to null here,
            // which sends them to the fallback branch below.
            val responseData = response?.takeIf { it.isSuccessful() }
                ?.body()
            if (responseData != null) {
                if (responseData.code == expectedCode) {
                    successData.value = ListResult.factory.success(
                        AdmireResult(
                            tid,
                            pid,
                            0
                        )
                    )
                } else {
                    // A null or empty server msg is replaced by the fixed fallback text, so the
                    // published Error never carries an empty message.
                    val message =
                        responseData.msg?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                    // Error here is the imported ListState.Error, not kotlin.Error.
                    data.value = ListResult.factory.error(Error(message))
                }
            } else {
                data.value = ListResult.factory.error(Error("服务器异常，无法获取数据"))
            }
        }
    }

    /**
     * Handles setGoodAnswer for adoptAnswer. On success it publishes an AdoptResult with state 1,
     * built from tid2 and pid2, to success. On every failure path it still publishes a
     * success-wrapped AdoptResult with state 2, built from tid and pid, to data, so observers read
     * the outcome from the state number instead of from a ListResult error.
     */
    class UnfollowCallback(
        private val expectedCode: Int,
        private val data: MutableLiveData<ListResult<AdoptResult>>,
        private val tid: String,
        private val pid: String,
        private val success: MutableLiveData<ListResult<AdoptResult>>,
        private val tid2: String,
        private val pid2: String
    ) : Callback<BaseResponse> {

        /**
         * A network failure maps to state 2 with no model and no message.
         */
        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            data.value = ListResult.factory.success(
                AdoptResult(
                    tid,
                    pid,
                    2,
                    null,
                    null
                )
            )
        }

        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            val responseData = response?.takeIf { it.isSuccessful() }
                ?.body()
            if (responseData != null) {
                if (responseData.code == expectedCode) {
                    success.value = ListResult.factory.success(
                        AdoptResult(
                            tid2,
                            pid2,
                            1,
                            null,
                            null
                        )
                    )
                } else {
                    val message =
                        responseData.msg?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                    Error(message)
                    data.value = ListResult.factory.success(
                        AdoptResult(
                            tid,
                            pid,
                            2,
                            null,
                            null
                        )
                    )
                }
            } else {
                Error("服务器异常，无法获取数据")
                data.value = ListResult.factory.success(
                    AdoptResult(
                        tid,
                        pid,
                        2,
                        null,
                        null
                    )
                )
            }
        }
    }

    /**
     * Uses the same mapping as UnfollowCallback: state 1 when the code matches and state 2 on any
     * failure. fetchLikeStatus uses it when it chains the set call after a state check.
     */
    class FollowCallback(
        private val expectedCode: Int,
        private val data: MutableLiveData<ListResult<AdoptResult>>,
        private val tid: String,
        private val pid: String,
        private val success: MutableLiveData<ListResult<AdoptResult>>,
        private val tid2: String,
        private val pid2: String
    ) : Callback<BaseResponse> {

        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            data.value = ListResult.factory.success(
                AdoptResult(
                    tid,
                    pid,
                    2,
                    null,
                    null
                )
            )
        }

        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            val responseData = response?.takeIf { it.isSuccessful() }
                ?.body()
            if (responseData != null) {
                if (responseData.code == expectedCode) {
                    success.value = ListResult.factory.success(
                        AdoptResult(
                            tid2,
                            pid2,
                            1,
                            null,
                            null
                        )
                    )
                } else {
                    val message =
                        responseData.msg?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                    Error(message)
                    data.value = ListResult.factory.success(
                        AdoptResult(
                            tid,
                            pid,
                            2,
                            null,
                            null
                        )
                    )
                }
            } else {
                Error("服务器异常，无法获取数据")
                data.value = ListResult.factory.success(
                    AdoptResult(
                        tid,
                        pid,
                        2,
                        null,
                        null
                    )
                )
            }
        }
    }

    /**
     * Handles admirePost for fetchReplyRecord. It behaves like PraiseCallback, except that a
     * matching code publishes an AdmireResult with state 1 instead of 0.
     */
    class VoteCallback(
        private val expectedCode: Int,
        private val data: MutableLiveData<ListResult<AdmireResult>>,
        private val successData: MutableLiveData<ListResult<AdmireResult>>,
        private val tid: String,
        private val pid: String
    ) : Callback<BaseResponse> {

        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            data.value = ListResult.factory.error(Finished)
        }

        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            val responseData = response?.takeIf { it.isSuccessful() }
                ?.body()
            if (responseData != null) {
                if (responseData.code == expectedCode) {
                    successData.value = ListResult.factory.success(
                        AdmireResult(
                            tid,
                            pid,
                            1
                        )
                    )
                } else {
                    val message =
                        responseData.msg?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                    data.value = ListResult.factory.error(Error(message))
                }
            } else {
                data.value = ListResult.factory.error(Error("服务器异常，无法获取数据"))
            }
        }
    }

    /**
     * Publishes the thread detail only when the call succeeds, a body exists and its code is 1.
     * Other codes and network failures leave the LiveData without a value, so observers of
     * fetchThreadDetail receive nothing in those cases.
     */
    class ThreadDetailCallback(private val data: MutableLiveData<HotPostModel>) :
        Callback<ApiResponse<HotPostModel>> {

        override fun onFailure(
            call: Call<ApiResponse<HotPostModel>>?,
            t: Throwable?
        ) {
        }

        override fun onResponse(
            call: Call<ApiResponse<HotPostModel>>?,
            response: Response<ApiResponse<HotPostModel>>?
        ) {
            val apiResponse = response?.takeIf { it.isSuccessful() }
                ?.body()
            if (apiResponse != null) {
                if (apiResponse.code == 1) {
                    data.value = apiResponse.data
                } else {
                    apiResponse.msg
                }
            }
        }
    }

    /**
     * The shared service used by fetchCommentList, fetchThreadDetail and submitReply. The other
     * methods get their service through getCommunityService, getService or a fresh ApiFactory
     * instance.
     */
    private var api: CommunityApi = ApiFactory.create(CommunityApi::class.java)
    /**
     * Shared by every submitReply call and returned from it, so each posted reply replaces the
     * previous value for all observers.
     */
    val resultData = MutableLiveData<ReplyModel2>()
    /**
     * Progress of fetchCommentList. A cancelled load reports success here, so the screen does not
     * show an error for a request that was replaced on purpose.
     */
    val networkStatus = MutableLiveData<ViewState>()
    /**
     * Progress of submitReply: loading when the request is sent, then success or failure.
     */
    val actionStatus = MutableLiveData<ViewState>()

    /**
     * Holds only the most recent comment-list call, so that the next fetchCommentList can cancel
     * an older page load before starting a new one.
     */
    private var pendingCall: Call<ApiResponse<PostModel2>>? = null

    /**
     * Sends setGoodAnswer for the pair and lets FollowCallback write into the given data, which is
     * returned unchanged. fetchThreadState uses this after a check with code 1, so its observer
     * sees loading followed by state 1 or 2.
     */
    private fun fetchLikeStatus(
        pid: String,
        tid: String,
        data: MutableLiveData<ListResult<AdoptResult>>
    ): LiveData<ListResult<AdoptResult>> {
        return data.also {
            getCommunityService().setGoodAnswer(pid, tid).enqueue(
                FollowCallback(
                    1,
                    it,
                    tid,
                    pid,
                    it,
                    tid,
                    pid
                )
            )
        }
    }

    /**
     * Loads one page of floors for a thread. Each call returns a new LiveData that holds only that
     * page's PostModel2, while the request's success or failure goes to the shared networkStatus.
     * The random value is passed to getBigPostFloors as it is.
     */
    fun fetchCommentList(threadId: String, random: String?, page: Int): LiveData<PostModel2> {
        val result = MutableLiveData<PostModel2>()
        // 上次没执行完的加载动作，直接取消掉
        pendingCall?.cancel()
        val call: Call<ApiResponse<PostModel2>> =
            api.getBigPostFloors(threadId, random, page)
        call.enqueue(object : Callback<ApiResponse<PostModel2>> {
            override fun onFailure(call: Call<ApiResponse<PostModel2>>?, t: Throwable?) {
                // The cancel above, triggered when a newer page is requested, still delivers the
                // old call here. Treating it as success keeps a replaced request from showing a
                // network error.
                if (call == null || call.isCanceled) { // 取消掉的，不回诶
                    networkStatus.value = ViewState.factory.success()
                } else {
                    networkStatus.value = ViewState.factory.failure("网络错误", t)
                }
            }

            override fun onResponse(
                call: Call<ApiResponse<PostModel2>>?, response: Response<ApiResponse<PostModel2>>?
            ) {
                // A null response sets neither result nor networkStatus.
                if (response != null) {
                    if (response.isSuccessful()) {
                        val res = response.body()
                        // A body whose code is not 1 reports the server's msg, or the fallback
                        // text when msg is null, and result stays empty.
                        if (res != null && res.code == 1) {
                            result.value = res.data
                            networkStatus.value = ViewState.factory.success()
                        } else {
                            val msg = res?.msg ?: "服务器异常，返回数据为空"
                            networkStatus.value = ViewState.factory.failure(msg, null)
                        }
                    } else {
                        networkStatus.value = ViewState.factory.failure("服务器异常，无法获取数据", null)
                    }
                }
            }
        })
        // Stored after enqueue so that the next fetchCommentList call can cancel it.
        pendingCall = call
        return result
    }

    /**
     * Each call returns a new LiveData that receives a value only on a code-1 reply, as described
     * in ThreadDetailCallback.
     */
    fun fetchThreadDetail(threadId: String): LiveData<HotPostModel> {
        val data = MutableLiveData<HotPostModel>()
        api.getBigPostFine(threadId).enqueue(ThreadDetailCallback(data))
        return data
    }

    /**
     * Checks the good-answer status of a post and reports it as an AdoptResult state. Code 1
     * chains into fetchLikeStatus. A non-1 reply with data gives state 3, carrying the
     * TakeAnswerModel and msg, and a non-1 reply without data gives state 2 with msg. For example,
     * a body with code 0 and a data object yields state 3, and a null body yields state 2 with a
     * null message.
     */
    fun fetchThreadState(
        tid: String,
        pid: String
    ): LiveData<ListResult<AdoptResult>> {
        val data = MutableLiveData<ListResult<AdoptResult>>()
        // Set before the request is enqueued, so an observer attached now sees loading before any
        // outcome.
        data.value = ListResult.factory.loading()
        // This local instance shadows the api field for this request only.
        val api = ApiFactory.create(CommunityApi::class.java)
        api.checkGoodAnswer(pid, tid).enqueue(object : Callback<ApiResponse<TakeAnswerModel>> {
            override fun onFailure(
                call: Call<ApiResponse<TakeAnswerModel>>,
                t: Throwable
            ) {
                // The throwable's message may be null, so the error can carry no text.
                data.value = ListResult.factory.error(t.message)
            }

            override fun onResponse(
                call: Call<ApiResponse<TakeAnswerModel>>,
                response: Response<ApiResponse<TakeAnswerModel>>
            ) {
                // Retrofit returns a null body for non-2xx responses, so those replies fall to
                // state 2 with a null message.
                val responseData = response.body()
                if (responseData != null && responseData.code == 1) {
                    fetchLikeStatus(
                        pid,
                        tid,
                        data
                    )
                } else {
                    data.value = responseData?.data?.let {
                        ListResult.factory.success(
                            AdoptResult(
                                tid,
                                pid,
                                3,
                                it,
                                responseData.msg
                            )
                        )
                    } ?: ListResult.factory.success(
                        AdoptResult(
                            tid,
                            pid,
                            2,
                            null,
                            responseData?.msg
                        )
                    )
                }
            }
        })
        return data
    }

    /**
     * Marks the post as the good answer. The returned LiveData stays empty until UnfollowCallback
     * publishes state 1 on code 1, or state 2 on any failure.
     */
    fun adoptAnswer(
        pid: String,
        tid: String
    ): LiveData<ListResult<AdoptResult>> {
        val data = MutableLiveData<ListResult<AdoptResult>>()
        getCommunityService().setGoodAnswer(pid, tid).enqueue(
            UnfollowCallback(
                1,
                data,
                tid,
                pid,
                data,
                tid,
                pid
            )
        )
        return data
    }

    /**
     * Posts a reply through getPostFloor. The returned value is the shared resultData field, so
     * observers from earlier calls also receive this reply.
     */
    fun submitReply(
        pid: String,
        tid: String,
        content: String?
    ): MutableLiveData<ReplyModel2> {

        actionStatus.setValue(ViewState.factory.loading())

        api.getPostFloor(pid, tid, content).enqueue(object : Callback<ApiResponse<ReplyModel2>> {

            override fun onFailure(
                call: Call<ApiResponse<ReplyModel2>>?,
                t: Throwable?
            ) {
                // Failure states carry the submitted content as their message, or an empty string
                // when content is null, together with the throwable.
                actionStatus.setValue(
                    ViewState.factory.failure(content.orEmpty(), t)
                )
            }

            override fun onResponse(
                call: Call<ApiResponse<ReplyModel2>>?,
                response: Response<ApiResponse<ReplyModel2>>?
            ) {
                // A null response leaves actionStatus at loading.
                if (response != null) {
                    val res = response.takeIf {
                        it.isSuccessful()
                    }?.body()
                    if (res != null && res.code == 1) {
                        // The reply is set before actionStatus turns to success, so an observer
                        // reacting to success can already read the new reply.
                        resultData.setValue(res.data)

                        actionStatus.setValue(ViewState.factory.success())
                    } else {
                        val msg = res?.msg
                        actionStatus.setValue(
                            ViewState.factory.failure(content.orEmpty(), null)
                        )
                    }
                }
            }
        })
        return resultData
    }

    /**
     * Sends admirePost for the thread and post. VoteCallback publishes an AdmireResult with state
     * 1 on code 1, an Error carrying the server message on other codes, or Finished on a network
     * failure.
     */
    fun fetchReplyRecord(
        tid: String,
        pid: String
    ): LiveData<ListResult<AdmireResult>> {
        val data = MutableLiveData<ListResult<AdmireResult>>()
        getService(CommunityApi::class.java).admirePost(tid, pid).enqueue(
            VoteCallback(
                1,
                data,
                data,
                tid,
                pid
            )
        )
        return data
    }

    /**
     * Sends unadmirePost and follows the same flow as fetchReplyRecord, but PraiseCallback reports
     * state 0 on success. The two methods differ only in the endpoint and that number.
     */
    fun fetchPostData(
        tid: String,
        pid: String
    ): LiveData<ListResult<AdmireResult>> {
        val data = MutableLiveData<ListResult<AdmireResult>>()
        getService(CommunityApi::class.java).unadmirePost(tid, pid).enqueue(
            PraiseCallback(
                1,
                data,
                data,
                tid,
                pid
            )
        )
        return data
    }
}
