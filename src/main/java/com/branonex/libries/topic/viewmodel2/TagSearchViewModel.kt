/*
 * Runs tag searches by keyword, keeping one in-flight Call so that a newer search cancels the
 * previous one. Results go into tags and progress into state, and both are shared across searches.
 * search returns tags at once, before any response arrives.
 */
package com.branonex.libries.topic.viewmodel2

import androidx.lifecycle.MutableLiveData
import com.dratetia.support.cldata.ApiFactory
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.api.TopicService
import com.branonex.libries.topic.model.DataResponse
import com.branonex.libries.topic.model.TagModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class TagSearchViewModel : BaseViewModel() {

    /**
     * Holds the most recent request; it is replaced on every search.
     */
    private var call: Call<DataResponse<MutableList<TagModel>>>? = null
    val tags = MutableLiveData<MutableList<TagModel>>()
    val state = MutableLiveData<LoadState>()

    fun search(key: String): MutableLiveData<MutableList<TagModel>> {
        state.value = LoadState.Companion.loading()
        // Only the latest search may deliver results
        call?.cancel()
        call = ApiFactory.create(TopicService::class.java).searchTags(key)
        call?.enqueue(object : Callback<DataResponse<MutableList<TagModel>>> {
            override fun onFailure(call: Call<DataResponse<MutableList<TagModel>>>?, error: Throwable?) {
                // Callbacks of a cancelled call are ignored, so a superseded search cannot
                // overwrite state with the FAILED caused by its own cancellation.
                if (call?.isCanceled == false) {
                    state.value = LoadState.Companion.failed("", error)
                }
            }

            override fun onResponse(call: Call<DataResponse<MutableList<TagModel>>>?, response: Response<DataResponse<MutableList<TagModel>>>?) {
                // A null call or null response also skips the update and leaves state at LOADING.
                // Otherwise a 2xx response with code 1 gives SUCCESS, and anything else gives
                // FAILED.
                if (call?.isCanceled == false && response != null) {
                    state.value = if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.code == 1) {
                            tags.value = body.data
                            LoadState.Companion.success()
                        } else {
                            LoadState.Companion.failed(body?.msg ?: "服务器异常，返回数据为空", null)
                        }
                    } else {
                        LoadState.Companion.failed("服务器异常，无法获取数据", null)
                    }
                }
            }
        })
        return tags
    }
}
