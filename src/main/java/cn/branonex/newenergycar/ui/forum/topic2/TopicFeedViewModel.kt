/*
 * Loads pages of main topics for a user and publishes them to LiveData. The three public entry
 * points all funnel into requestTopics, which optionally posts loading and enqueues getTopics with
 * a MainTopicsCallback bound to the chosen state and page LiveData pair. The callback writes the
 * page before marking success, so an observer reacting to success finds the data already set.
 */
package cn.branonex.newenergycar.ui.forum.topic2

import androidx.lifecycle.MutableLiveData

import cn.branonex.newenergycar.api.TopicApi
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.TopicPage
import cn.branonex.newenergycar.state.BaseHolder

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.support.cldata.ApiFactory

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 主题列表展示
 */
class TopicFeedViewModel : BaseHolder() {

    private val topicFeedApi: TopicApi = ApiFactory.create(TopicApi::class.java)

    val refreshState = MutableLiveData<ViewState>()

    val loadMoreState = MutableLiveData<ViewState>()

    val mainTopics = MutableLiveData<TopicPage<MainTopicModel>>()

    val moreTopics = MutableLiveData<TopicPage<MainTopicModel>>()

    fun refreshTopics(uid: String) {
        requestTopics(uid, null, false, refreshState, mainTopics)
    }

    /**
     * Passing refresh as true only suppresses the loading post; the cursor stays null and results
     * go to the same refreshState and mainTopics pair as refreshTopics.
     */
    fun loadMoreTopics(uid: String) {
        requestTopics(uid, null, true, refreshState, mainTopics)
    }

    /**
     * Reports through the separate loadMoreState and moreTopics pair, so these results never
     * overwrite mainTopics.
     */
    fun fetchTopicPage(uid: String, cursor: String?) {
        requestTopics(uid, cursor, false, loadMoreState, moreTopics)
    }

    private fun requestTopics(
        uid: String,
        cursor: String?,
        refresh: Boolean,
        state: MutableLiveData<ViewState>,
        pages: MutableLiveData<TopicPage<MainTopicModel>>
    ) {
        // The refresh flag only controls whether loading is posted; it does not change the request
        // itself.
        if (!refresh) {
            state.value = ViewState.loading()
        }
        topicFeedApi.getTopics(uid, cursor).enqueue(MainTopicsCallback(state, pages))
    }

    /**
     * Holds only the two LiveData objects it updates, not the view model.
     */
    class MainTopicsCallback(
        private val state: MutableLiveData<ViewState>,
        private val pages: MutableLiveData<TopicPage<MainTopicModel>>
    ) : Callback<DataResponse<TopicPage<MainTopicModel>>> {
        override fun onFailure(call: Call<DataResponse<TopicPage<MainTopicModel>>>?, e: Throwable?) {
            state.value = ViewState.failed("网络错误", e)
        }

        override fun onResponse(
            call: Call<DataResponse<TopicPage<MainTopicModel>>>?,
            response: Response<DataResponse<TopicPage<MainTopicModel>>>?
        ) {
            // A null response leaves state untouched; a non-success HTTP status, a null body or a
            // code other than 1 posts failed and leaves pages unchanged.
            response?.run {
                if (!isSuccessful) {
                    state.value = ViewState.failed("服务器异常，无法获取数据", null)
                    return
                }

                val result = body()
                if (result == null || result.code != 1) {
                    val msg = result?.msg ?: "服务器异常，返回数据为空"
                    state.value = ViewState.failed(msg, null)
                    return
                }

                val data = result.data
                pages.value = data
                state.value = ViewState.success()
            }
        }

    }

}
