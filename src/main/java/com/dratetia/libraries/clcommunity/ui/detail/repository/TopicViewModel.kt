/*
 * Runs topic and post actions for a detail screen and publishes each request's progress through
 * MutableLiveData fields that observers watch. Each action method first posts a loading state,
 * then enqueues a Retrofit call on forumApi, and its callback posts success or error. A reply
 * counts as success only when the HTTP call succeeded, the body is non-null and body.code is 1.
 * Most topic actions share one path through dispatch and DataCallback, while the post, vote and
 * follow actions use their own inline callbacks. Some fields are written by more than one method:
 * praiseState, followState and forumInfo.
 */
package com.dratetia.libraries.clcommunity.ui.detail.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.result.Marker2
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.forum.VoteResponse
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.ui.detail.action2.PostAction
import com.dratetia.libraries.clcommunity.ui.detail.action2.TopicAction
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.cldata.RequestParams

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopicViewModel : Marker2() {

    /**
     * One API instance per view model, reused by every request below.
     */
    private val forumApi = ApiFactory.create(CommunityApi::class.java)

    /**
     * Written only by loadTopic; the TopicAction carries the tid, so an observer can match the
     * result to its topic.
     */
    val loadState = MutableLiveData<TopicAction>()
    val rewardState = MutableLiveData<TopicAction>()

    /**
     * voteState through blockState and collectState through topState are each fed by one
     * dispatch-based method, through DataCallback.
     */
    val voteState = MutableLiveData<TopicAction>()
    val blockState = MutableLiveData<TopicAction>()

    val collectState = MutableLiveData<TopicAction>()
    val deleteState = MutableLiveData<TopicAction>()
    val moveState = MutableLiveData<TopicAction>()
    val highlightState = MutableLiveData<TopicAction>()
    val topState = MutableLiveData<TopicAction>()

    /**
     * Holds the last VoteResponse with code 1 from either requestVote or submitVote; failed votes
     * leave it unchanged.
     */
    val forumInfo = MutableLiveData<VoteResponse>()

    /**
     * Written by followTopic (0 on success, 1 otherwise) and bookmarkTopic (1 on success, 0
     * otherwise), so after a failure it holds the value the other method posts on success.
     */
    val followState = MutableLiveData<Int>()
    val voteMessage = MutableLiveData<ViewState>()

    /**
     * praiseState is shared by praisePost and ratePost, so its last value comes from whichever
     * call finished last.
     */
    val praiseState = MutableLiveData<PostAction>()
    val reportState = MutableLiveData<PostAction>()

    /**
     * Enqueues checkTopicEditable and reports the result into loadState.
     */
    fun loadTopic(tid: String) {
        // Posted before enqueueing so observers always see loading ahead of the async result.
        loadState.value = TopicAction(tid, ViewState.factory.loading())
        forumApi.checkTopicEditable(tid).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                loadState.value = TopicAction(tid, ViewState.factory.error("网络错误", t))
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                // If response were null, nothing is posted and the state stays at loading.
                response?.let {
                    if (it.isSuccessful()) {
                        val body = it.body()
                        // A null body or any code other than 1 takes the error branch, which uses
                        // the server's msg when present and the fixed message otherwise.
                        if (body != null && body.code == 1) {
                            loadState.value = TopicAction(tid, ViewState.factory.success())
                        } else {
                            loadState.value = TopicAction(tid, ViewState.factory.error(body?.msg ?: "服务器异常，返回数据为空", null))
                        }
                    } else {
                        // Non-2xx HTTP status; no throwable is passed because no exception
                        // occurred.
                        loadState.value = TopicAction(tid, ViewState.factory.error("服务器异常，无法获取数据", null))
                    }
                }
            }
        })
    }

    /**
     * Thin wrapper: dispatch posts loading into deleteState and DataCallback reports the outcome.
     * The wrappers below follow the same pattern, each with its own call and field.
     */
    fun deleteTopic(tid: String, reason: String?) {
        dispatch(forumApi.unsetTopicKernel(tid, reason), deleteState, tid)
    }

    /**
     * Enqueues deleteOwnPost for the tid and pid and reports into praiseState, keeping both ids in
     * each PostAction.
     */
    fun praisePost(tid: String, pid: String) {
        praiseState.value = PostAction(tid, pid, ViewState.factory.loading())
        forumApi.deleteOwnPost(tid, pid).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                praiseState.value = PostAction(tid, pid, ViewState.factory.error("网络错误", t))
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                response?.let {
                    if (it.isSuccessful()) {
                        val body = it.body()
                        if (body != null && body.code == 1) {
                            praiseState.value = PostAction(tid, pid, ViewState.factory.success())
                        } else {
                            praiseState.value = PostAction(tid, pid, ViewState.factory.error(body?.msg
                                    ?: "服务器异常，返回数据为空", null))
                        }
                    } else {
                        praiseState.value = PostAction(tid, pid, ViewState.factory.error("服务器异常，无法获取数据", null))
                    }
                }
            }
        })
    }

    fun collectTopic(tid: String, reason: String?) {
        dispatch(forumApi.setTopicKernel(tid, reason), collectState, tid)
    }

    fun highlightTopic(tid: String, reason: String?) {
        dispatch(forumApi.lockTopic(tid, reason), highlightState, tid)
    }

    fun moveTopic(tid: String, fid: String) {
        dispatch(forumApi.setTopicPerfect(tid, fid), moveState, tid)
    }

    fun setTop(tid: String, reason: String?) {
        dispatch(forumApi.unlockTopic(tid, reason), topState, tid)
    }

    fun blockTopic(tid: String, reason: String?) {
        dispatch(forumApi.unpinTopic(tid, reason), blockState, tid)
    }

    /**
     * Enqueues setWonderPost for the tid and pid; the branching matches praisePost but writes
     * reportState.
     */
    fun reportPost(tid: String, pid: String) {
        reportState.value = PostAction(tid, pid, ViewState.factory.loading())
        forumApi.setWonderPost(tid, pid).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                reportState.value = PostAction(tid, pid, ViewState.factory.error("网络错误", t))
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                response?.let {
                    if (it.isSuccessful()) {
                        val body = it.body()
                        if (body != null && body.code == 1) {
                            reportState.value = PostAction(tid, pid, ViewState.factory.success())
                        } else {
                            reportState.value = PostAction(tid, pid, ViewState.factory.error(body?.msg
                                    ?: "服务器异常，返回数据为空", null))
                        }
                    } else {
                        reportState.value = PostAction(tid, pid, ViewState.factory.error("服务器异常，无法获取数据", null))
                    }
                }
            }
        })
    }

    /**
     * Returns a new LiveData for each call, so each caller observes only its own request, while a
     * success also updates the shared forumInfo.
     */
    fun requestVote(wiki_show: String?, wiki_id: String?, opts: ArrayList<String>): LiveData<Resource<VoteResponse>> {
        val liveData = MutableLiveData<Resource<VoteResponse>>()
        liveData.value = Resource.factory.loading()
        val params: MutableMap<String, String> = RequestParams()
        // Builds indexed keys from the options in order, e.g. opts ["a","b"] gives oid[0]=a and
        // oid[1]=b; empty opts sends no oid entries.
        for (index in 0 until opts.size) {
            params["oid[$index]"] = opts[index]
        }
        forumApi.addVote(wiki_show, wiki_id, params)
                .enqueue(object : Callback<VoteResponse> {
                    override fun onFailure(call: Call<VoteResponse>?, t: Throwable?) {
                        // Unlike the ViewState paths, the Resource error carries only the message,
                        // not the throwable.
                        liveData.value = Resource.factory.error("网络错误")
                    }

                    override fun onResponse(call: Call<VoteResponse>?, response: Response<VoteResponse>?) {
                        response?.let {
                            if (it.isSuccessful()) {
                                val body = it.body()
                                // A null body makes this comparison false, so it falls through to
                                // the error branch.
                                if (body?.code == 1) {
                                    forumInfo.value = body
                                    // Passes the value just stored, which is the same body object.
                                    liveData.value = Resource.factory.success(forumInfo.value)
                                } else {
                                    liveData.value = Resource.factory.error(body?.msg ?: "服务器异常，返回数据为空")
                                }
                            } else {
                                liveData.value = Resource.factory.error("服务器异常，无法获取数据")
                            }
                        }
                    }
                })
        return liveData
    }

    /**
     * Enqueues deleteTopic with tid, reason and type and reports into rewardState.
     */
    fun rewardTopic(tid: String, reason: String?, type: Int) {
        rewardState.value = TopicAction(tid, ViewState.factory.loading())
        forumApi.deleteTopic(tid, reason, type).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                rewardState.value = TopicAction(tid, ViewState.factory.error("网络错误", t))
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                response?.let {
                    if (it.isSuccessful()) {
                        val body = it.body()
                        if (body != null && body.code == 1) {
                            rewardState.value = TopicAction(tid, ViewState.factory.success())
                        } else {
                            rewardState.value = TopicAction(tid, ViewState.factory.error(body?.msg ?: "服务器异常，返回数据为空", null))
                        }
                    } else {
                        rewardState.value = TopicAction(tid, ViewState.factory.error("服务器异常，无法获取数据", null))
                    }
                }
            }
        })
    }

    /**
     * Passes both wiki values to pinTopic; the result goes to voteState through dispatch.
     */
    fun voteTopic(tid: String, wiki_show: String?, wiki_id: String?) {
        dispatch(forumApi.pinTopic(tid, wiki_show, wiki_id), voteState, tid)
    }

    // Posts the loading state, then lets the callback report the call's outcome into data.
    private fun dispatch(call: Call<BaseResponse>, data: MutableLiveData<TopicAction>, tid: String) {
        // Set synchronously, so this assignment must run on the main thread, as setValue requires.
        data.value = TopicAction(tid, ViewState.factory.loading())
        // A new DataCallback per call ties the result to this call's field and tid.
        call.enqueue(DataCallback(data, tid))
    }

    /**
     * Sends the same oid[i] parameters as requestVote, but reports through the shared voteMessage,
     * with a fixed success message, instead of returning a LiveData.
     */
    fun submitVote(wiki_show: String?, wiki_id: String?, opts: ArrayList<String>) {
        voteMessage.value = ViewState.factory.loadingWithMessage("正在投票")
        val params: MutableMap<String, String> = RequestParams()
        for (index in 0 until opts.size) {
            params["oid[$index]"] = opts[index]
        }
        forumApi.addVote(wiki_show, wiki_id, params)
                .enqueue(object : Callback<VoteResponse> {
                    override fun onFailure(call: Call<VoteResponse>?, t: Throwable?) {
                        voteMessage.value = ViewState.factory.error("网络错误", t)
                    }

                    override fun onResponse(call: Call<VoteResponse>?, response: Response<VoteResponse>?) {
                        response?.let {
                            if (it.isSuccessful()) {
                                val body = it.body()
                                if (body != null && body.code == 1) {
                                    // forumInfo is updated before voteMessage, so an observer
                                    // reacting to the success message already sees the new vote
                                    // data.
                                    forumInfo.value = body
                                    voteMessage.value = ViewState.factory.success("投票成功")
                                } else {
                                    voteMessage.value = ViewState.factory.error(body?.msg ?: "服务器异常，返回数据为空", null)
                                }
                            } else {
                                voteMessage.value = ViewState.factory.error("服务器异常，无法获取数据", null)
                            }
                        }
                    }
                })
    }

    /**
     * Posts no loading state; only the final 0 or 1 reaches followState.
     */
    fun followTopic(tid: String) {
        forumApi.unadmireTopic(tid).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                // Network failure and server refusal both post 1, so observers cannot tell them
                // apart.
                followState.value = 1
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                response?.let {
                    if (it.isSuccessful()) {
                        val body = it.body()
                        if (body != null && body.code == 1) {
                            followState.value = 0
                        } else {
                            followState.value = 1
                        }
                    } else {
                        followState.value = 1
                    }
                }
            }
        })
    }

    fun bookmarkTopic(tid: String, reason: String?) {
        // A null reason is sent as an empty string.
        forumApi.admireTopic(tid, reason ?: "").enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                followState.value = 0
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                response?.let {
                    if (it.isSuccessful()) {
                        val body = it.body()
                        if (body != null && body.code == 1) {
                            followState.value = 1
                        } else {
                            followState.value = 0
                        }
                    } else {
                        followState.value = 0
                    }
                }
            }
        })
    }

    /**
     * Enqueues deletePost with tid, pid, type and reason and writes into praiseState, the same
     * field praisePost uses.
     */
    fun ratePost(tid: String, pid: String, type: Int, reason: String?) {
        praiseState.value = PostAction(tid, pid, ViewState.factory.loading())
        forumApi.deletePost(tid, pid, type, reason).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                praiseState.value = PostAction(tid, pid, ViewState.factory.error("网络错误", t))
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                response?.let {
                    if (it.isSuccessful()) {
                        val body = it.body()
                        if (body != null && body.code == 1) {
                            praiseState.value = PostAction(tid, pid, ViewState.factory.success())
                        } else {
                            praiseState.value = PostAction(tid, pid, ViewState.factory.error(body?.msg
                                    ?: "服务器异常，返回数据为空", null))
                        }
                    } else {
                        praiseState.value = PostAction(tid, pid, ViewState.factory.error("服务器异常，无法获取数据", null))
                    }
                }
            }
        })
    }

    /**
     * Shared callback for the dispatch path; it holds the target field and tid so that one class
     * serves every dispatch-based action.
     */
    private class DataCallback(val data: MutableLiveData<TopicAction>, val tid: String) : Callback<BaseResponse> {
        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            data.value = TopicAction(tid, ViewState.factory.error("网络错误", t))
        }

        /**
         * Same rule as the inline callbacks: success needs a 2xx status, a non-null body and code
         * 1; a null response posts nothing.
         */
        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            response?.let {
                if (it.isSuccessful()) {
                    val body = it.body()
                    if (body != null && body.code == 1) {
                        data.value = TopicAction(tid, ViewState.factory.success())
                    } else {
                        data.value = TopicAction(tid, ViewState.factory.error(body?.msg
                                ?: "服务器异常，返回数据为空", null))
                    }
                } else {
                    data.value = TopicAction(tid, ViewState.factory.error("服务器异常，无法获取数据", null))
                }
            }
        }
    }
}
