/*
 * Drives a topic detail screen by running asynchronous topic requests through a CommunityApi
 * instance and posting each outcome as a TopicAction tagged with the topic id. Each request method
 * posts loading to its own LiveData, enqueues the Retrofit call, then posts success or a failure
 * message from the callback. This class itself writes only topicStatus and replyStatus.
 */
package cn.branonex.newenergycar.ui.forum.topic2

import androidx.lifecycle.MutableLiveData

import cn.branonex.newenergycar.extra.state.Result
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.model.forum.TopicAction

import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.support.cldata.ApiFactory

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopicDetailViewModel : Result() {

    private val topicApi = ApiFactory.create(CommunityApi::class.java)

    /**
     * Each value pairs the topic id with its state, so an observer can tell which topic an update
     * belongs to.
     */
    val topicStatus = MutableLiveData<TopicAction>()

    val replyStatus = MutableLiveData<TopicAction>()

    val likeStatus = MutableLiveData<TopicAction>()

    val favStatus = MutableLiveData<TopicAction>()

    val blockStatus = MutableLiveData<TopicAction>()

    val voteStatus = MutableLiveData<TopicAction>()

    val reportStatus = MutableLiveData<TopicAction>()

    val followStatus = MutableLiveData<TopicAction>()

    val shareStatus = MutableLiveData<TopicAction>()


    /**
     * @param tid 帖子id
     **/
    fun loadTopic(tid: String) {
        // Loading is posted before the call is enqueued, so observers see it ahead of any callback
        // result.
        topicStatus.value = TopicAction(tid, ViewState.loading())
        topicApi.checkTopicEditable(tid).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                // A null response skips the whole block, so topicStatus keeps its loading value.
                response?.run {
                    if (!isSuccessful) {
                        topicStatus.value = TopicAction(tid, ViewState.failed("服务器异常，无法获取数据", null))
                        return
                    }
                    val data = body()
                    // Only code 1 counts as success; a body with code 0 reports its own msg, while
                    // a null body reports the fixed empty-data message.
                    if (data == null || data.code != 1) {
                        val msg = data?.msg ?: "服务器异常，返回数据为空"
                        topicStatus.value = TopicAction(tid, ViewState.failed(msg, null))
                        return
                    }
                    topicStatus.value = TopicAction(tid, ViewState.success())
                }
            }

            // Transport errors land here and keep the throwable inside the failed state.
            override fun onFailure(call: Call<BaseResponse>?, e: Throwable?) {
                topicStatus.value = TopicAction(tid, ViewState.failed("网络错误", e))
            }
        })
    }

    /**
     * Same flow as loadTopic, but also sends content and position with tid and reports through
     * replyStatus.
     */
    fun replyTopic(tid: String, content: String?, position: Int) {
        replyStatus.value = TopicAction(tid, ViewState.loading())
        topicApi.deleteTopic(tid, content, position).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                response?.run {
                    if (!isSuccessful) {
                        replyStatus.value = TopicAction(tid, ViewState.failed("服务器异常，无法获取数据", null))
                        return
                    }
                    val data = body()
                    if (data == null || data.code != 1) {
                        val msg = data?.msg ?: "服务器异常，返回数据为空"
                        replyStatus.value = TopicAction(tid, ViewState.failed(msg, null))
                        return
                    }
                    replyStatus.value = TopicAction(tid, ViewState.success())
                }
            }

            override fun onFailure(call: Call<BaseResponse>?, e: Throwable?) {
                replyStatus.value = TopicAction(tid, ViewState.failed("网络错误", e))
            }
        })
    }

    val authState = MutableLiveData<ViewState>()

}
