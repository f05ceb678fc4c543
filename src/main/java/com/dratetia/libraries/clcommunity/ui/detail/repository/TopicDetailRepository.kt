/*
 * Fetches topic detail data from the community and platform APIs and exposes each request as its
 * own LiveData. Every public method builds its arguments, creates a MutableLiveData, enqueues a
 * Retrofit call with a private callback that holds that LiveData, and returns the LiveData at
 * once. The callback later writes a ListResult or Resource into it. The detail and favorite
 * callbacks are given the same LiveData for both their error and success slots, so observers get
 * failures and results on one stream. Nothing is cached, so each call starts a new request.
 */
package com.dratetia.libraries.clcommunity.ui.detail.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.api.PlatformApi
import com.dratetia.libraries.clcommunity.extra.ListResult
import com.dratetia.libraries.clcommunity.extra.ListAction
import com.dratetia.libraries.clcommunity.extra.result.Marker
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.model.TopicAdModel
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.model.topic.DetailResponse
import com.dratetia.libraries.clcommunity.util.getService
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.cldata.RequestParams
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopicDetailRepository : Marker() {

    /**
     * Created eagerly and used by getPageData, getTopicItems and the add branch of getReplyInfo;
     * the other requests go through getService instead.
     */
    private var api = ApiFactory.create(CommunityApi::class.java)

    /**
     * Asks for the topic with its content and forum section: no_content is "0" and with_forum is
     * "1".
     */
    fun getTopicWithForum(tid: String, helpId: String?): LiveData<ListResult<DetailResponse>> {
        val params = RequestParams().apply {
            this["tid"] = tid
            this["no_content"] = "0"
            this["with_forum"] = "1"
        }

        // Loading is set synchronously before the call is enqueued, so an observer of the returned
        // LiveData sees the loading state first and then one result from TopicDetailCallback.
        return MutableLiveData<ListResult<DetailResponse>>().also { liveData ->
            liveData.value = ListResult.loading()

            // A null helpId is sent as an empty string. The expected code 1 means only a body code
            // of 1 counts as success.
            getService(CommunityApi::class.java).getTopic(params, helpId ?: "")
                .enqueue(TopicDetailCallback(1, liveData, liveData))
        }
    }

    /**
     * Same request as getTopicWithForum but with an empty help id and no initial loading value, so
     * the LiveData stays unset until TopicDetailPageCallback posts.
     */
    fun getTopicContent(tid: String): LiveData<ListResult<DetailResponse>> {
        val params = RequestParams().apply {
            this["tid"] = tid
            this["no_content"] = "0"
            this["with_forum"] = "1"
        }

        return MutableLiveData<ListResult<DetailResponse>>().also { liveData ->

            getService(CommunityApi::class.java).getTopic(params, "")
                .enqueue(TopicDetailPageCallback(1, liveData, liveData))
        }
    }

    /**
     * Posts at most one value, the first ad model of a matching response; TopicAdCallback has the
     * cases that post nothing.
     */
    fun getTopicAd(tid: String): LiveData<Resource<TopicAdModel>> {
        return MutableLiveData<Resource<TopicAdModel>>().also { liveData ->
            getService(PlatformApi::class.java).getArticleIcons(tid)
                .enqueue(TopicAdCallback(0, liveData))
        }
    }

    fun getPageData(tid: String, level: Int): LiveData<Resource<Any?>> {
        return MutableLiveData<Resource<Any?>>().also { liveData ->
            liveData.value = Resource.loading()
            // After the loading value, ObjectResultCallback fills in the untyped result of
            // applyTopicLevel for this tid and level.
            api.applyTopicLevel(tid, level).enqueue(ObjectResultCallback(liveData))
        }
    }

    /**
     * No loading value is posted; TopicListCallback posts either the recommended list or an error.
     */
    fun getTopicItems(tid: String): LiveData<Resource<List<BaseMainModel>>> {
        return MutableLiveData<Resource<List<BaseMainModel>>>().also { liveData ->
            api.getRecommendTopics(tid).enqueue(TopicListCallback(liveData))
        }
    }

    fun getReplyInfo(id: String, type: Int): LiveData<Resource<BaseResponse>> {
        return MutableLiveData<Resource<BaseResponse>>().also { liveData ->
            if (type == 1) {
                getService(CommunityApi::class.java).deleteFavorite(id, 1)
                    .enqueue(ReplyResultCallback(1, liveData, liveData))
            } else {
                api.addFavorite(id, 1).enqueue(ReplyCallback(1, liveData, liveData))
            }
        }
    }

    private class TopicListCallback(
        private val liveData: MutableLiveData<Resource<List<BaseMainModel>>>
    ) : Callback<ApiResponse<List<BaseMainModel>>> {

        override fun onResponse(
            call: Call<ApiResponse<List<BaseMainModel>>>?,
            response: Response<ApiResponse<List<BaseMainModel>>>?
        ) {
            // A null response posts nothing, so the LiveData keeps whatever value it held.
            if (response != null) {
                if (response.isSuccessful()) {
                    val body = response.body()
                    // Success needs HTTP 2xx, a non-null body and code 1. For example, a 200 reply
                    // with code 0 falls through to the error with an empty message.
                    if (body != null && body.getCode() == 1) {
                        liveData.value = Resource.success(body.data)
                        return
                    }

                    body?.getMsg()
                }

                liveData.value = Resource.error("")
            }
        }

        /**
         * Transport failures also end in an error with an empty message.
         */
        override fun onFailure(call: Call<ApiResponse<List<BaseMainModel>>>, t: Throwable) {
            liveData.value = Resource.error("")
        }
    }

    private class ObjectResultCallback(
        private val liveData: MutableLiveData<Resource<Any?>>
    ) : Callback<ApiResponse<Any?>> {

        override fun onResponse(
            call: Call<ApiResponse<Any?>>, response: Response<ApiResponse<Any?>>
        ) {
            // The HTTP status is not checked here. A null body or any code other than 1 posts an
            // error carrying the body's message, which is null when the body is null.
            val body = response.body()
            if (body != null && body.getCode() == 1) {
                // On success the server message travels with the data.
                liveData.value = Resource.success(body.data, body.getMessage())
            } else {
                liveData.value = Resource.error(body?.getMessage())
            }
        }

        override fun onFailure(call: Call<ApiResponse<Any?>>?, t: Throwable?) {
            liveData.value = Resource.error("")
        }
    }


    /**
     * 文章基本信息
     */
    private class TopicDetailCallback(
        private val code: Int,
        /**发生了异常时 及 状态数据的liveData */
        private val stateData: MutableLiveData<ListResult<DetailResponse>>,
        private val successData: MutableLiveData<ListResult<DetailResponse>>
    ) : Callback<DetailResponse> {

        override fun onResponse(call: Call<DetailResponse>?, response: Response<DetailResponse>?) {
            // takeIf drops non-2xx responses, so they take the same path as a missing body.
            val body = response?.takeIf { it.isSuccessful }?.body()

            if (body == null) {
                stateData.value = ListResult.state(ListState.Error("服务器异常，无法获取数据"))
                return
            }

            if (body.getCode() == code) {
                successData.value = ListResult.success(body)
                return
            }

            /*接口不符合预期，提醒*/
            val errorMsg = body.getMsg()?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
            // For example, a body with code 0 and an empty msg gets the fixed server-error text; a
            // non-empty msg is passed on unchanged.
            stateData.value = ListResult.state(ListState.Error(errorMsg))
        }

        override fun onFailure(call: Call<DetailResponse>?, t: Throwable?) {
            // Transport failures post Finished rather than Error, so no error text reaches
            // observers for them.
            stateData.value = ListResult.state(ListState.Finished)
        }
    }


    /**
     * Same logic as TopicDetailCallback; getTopicContent uses it and sets no loading state first.
     */
    private class TopicDetailPageCallback(
        private val code: Int,
        private val stateData: MutableLiveData<ListResult<DetailResponse>>,
        private val successData: MutableLiveData<ListResult<DetailResponse>>
    ) : Callback<DetailResponse> {

        override fun onResponse(call: Call<DetailResponse>?, response: Response<DetailResponse>?) {
            val body = response?.takeIf { it.isSuccessful }?.body()

            if (body == null) {
                stateData.value = ListResult.state(ListState.Error("服务器异常，无法获取数据"))
                return
            }

            if (body.getCode() == code) {
                successData.value = ListResult.success(body)
                return
            }

            /*接口不符合预期，提醒*/
            val errorMsg = body.getMsg()?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
            stateData.value = ListResult.state(ListState.Error(errorMsg))
        }

        override fun onFailure(call: Call<DetailResponse>?, t: Throwable?) {
            stateData.value = ListResult.state(ListState.Finished)
        }
    }


    private class ReplyCallback constructor(
        private val code: Int,
        /**错误的数据 */
        private val liveData: MutableLiveData<Resource<BaseResponse>>,
        /**成功时的liveData */
        private val successData: MutableLiveData<Resource<BaseResponse>>
    ) : Callback<BaseResponse> {

        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            /*服务器或接口异常*/
            val body = response?.takeIf { it.isSuccessful }?.body()

            if (body == null) {
                ListState.Error("服务器异常，无法获取数据")
                liveData.value = Resource.error("")
                return
            }

            // code is 1 at the only call site, so success means body code 1.
            if (body.getCode() == code) {
                successData.value = Resource.success(body)
                return
            }

            val errorMsg = body.getMsg()?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
            ListState.Error(errorMsg)
            liveData.value = Resource.error("")
        }

        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            val state = ListState.Finished
            // A transport failure posts the same empty error as a bad response.
            liveData.value = Resource.error("")
        }
    }

    private class ReplyResultCallback constructor(
        private val code: Int,
        /**错误的数据 */
        private val liveData: MutableLiveData<Resource<BaseResponse>>,
        /**成功时的liveData */
        private val successData: MutableLiveData<Resource<BaseResponse>>
    ) : Callback<BaseResponse> {

        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            /*服务器或接口异常*/
            val body = response?.body()

            if (body == null) {
                ListAction.Refresh
                liveData.value = Resource.error("")
                return
            }

            // As in ReplyCallback, only a body code equal to code (1 here) posts success.
            if (body.getCode() == code) {
                successData.value = Resource.success(body)
                return
            }

            /*接口不符合预期，提醒*/
            ListAction.Message(body.getMsg())

            liveData.value = Resource.error("")
        }

        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            ListAction.Reset
            // Failures post the same empty error as the other failure paths.
            liveData.value = Resource.error("")
        }
    }


    private class TopicAdCallback (
        private val code: Int,
        private val liveData: MutableLiveData<Resource<TopicAdModel>>
    ) : Callback<ApiResponse<MutableList<TopicAdModel>>> {

        override fun onResponse(
            call: Call<ApiResponse<MutableList<TopicAdModel>>>?,
            response: Response<ApiResponse<MutableList<TopicAdModel>>>?
        ) {
            /*服务器或接口异常*/
            val body = response?.body()
            // A null body returns without posting, so the LiveData stays unset.
            if (body == null) {
                ListAction.Refresh
                return
            }

            // getTopicAd passes 0, so here success means body code 0, unlike the code-1 checks
            // elsewhere in this class.
            if (body.getCode()==this.code){
                ifCollectionNotEmpty(body.data) {
                    // Only the first ad is published, and only when ifCollectionNotEmpty runs its
                    // block.
                    liveData.value = Resource.success(it[0])
                }
            }else{
                ListAction.Message(body.msg)
            }
        }

        /**
         * Failures post nothing, so observers see no change.
         */
        override fun onFailure(call: Call<ApiResponse<MutableList<TopicAdModel>>>?, t: Throwable?) {
            ListAction.Reset
        }
    }

}
