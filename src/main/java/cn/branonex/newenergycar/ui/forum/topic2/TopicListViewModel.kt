/*
 * Requests a user's posts page by page and publishes the wrapper and a load state through
 * LiveData. loadTopics enqueues the call and returns topics at once; the callback fills it later,
 * posting loadState success first.
 */
package cn.branonex.newenergycar.ui.forum.topic2

import androidx.lifecycle.MutableLiveData

import cn.branonex.newenergycar.api.DratetiaApi
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.model.forum.ForumRemindWrapper
import cn.branonex.newenergycar.state.BaseHolder

import com.dratetia.support.cldata.ApiFactory

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopicListViewModel : BaseHolder() {

    private val forumApi: DratetiaApi = ApiFactory.create(DratetiaApi::class.java)

    /** Load state */
    val loadState = MutableLiveData<ViewState>()

    /** Topic page data */
    val topics = MutableLiveData<ForumRemindWrapper>()

    /** Refresh or load from net. */
    fun loadTopics(cursor: String?, uid: String, page: Int, refresh: Boolean): MutableLiveData<ForumRemindWrapper> {
        // Loading is posted only when cursor is null and refresh is false; any cursor or refresh
        // set to true skips it.
        if (cursor == null && !refresh) {
            loadState.value = ViewState.loading()
        }
        forumApi.getUserPosts(uid, "0", page, cursor).enqueue(object : Callback<ForumRemindWrapper> {
            override fun onResponse(call: Call<ForumRemindWrapper>, response: Response<ForumRemindWrapper>) {
                if (response.isSuccessful) {
                    val data = response.body()
                    // Success needs a body with code 1; otherwise the body's msg is shown, or the
                    // empty-data message when the body is null.
                    if (data != null && data.code == 1) {
                        loadState.value = ViewState.success()
                        topics.value = data
                    } else {
                        val msg = data?.msg ?: "服务器异常，返回数据为空"
                        loadState.value = ViewState.failed(msg, null)
                    }
                } else {
                    loadState.value = ViewState.failed("服务器异常，无法获取数据", null)
                }
            }

            override fun onFailure(call: Call<ForumRemindWrapper>, t: Throwable) {
                loadState.value = ViewState.failed("网络错误", t)
            }
        })
        // Returns the shared field, so repeated calls hand back the same LiveData.
        return topics
    }

}
