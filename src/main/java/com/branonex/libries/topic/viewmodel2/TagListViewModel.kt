/*
 * Runs two independent requests. loadTags fetches tag groups into the shared tagGroups and state
 * fields. loadTagDetail issues a clear-history call and reports through a fresh LiveData for each
 * call. Both set a loading value synchronously, and the callbacks assign LiveData with value, so
 * they must arrive on the main thread.
 */
package com.branonex.libries.topic.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.support.cldata.ApiFactory
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.api.TopicService
import com.branonex.libries.topic.listener.Resource
import com.branonex.libries.topic.model.BaseResponse
import com.branonex.libries.topic.model.DataResponse
import com.branonex.libries.topic.model.TagList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class TagListViewModel : BaseViewModel() {

    val tagGroups = MutableLiveData<MutableList<TagList>>()
    val state = MutableLiveData<LoadState>()

    fun loadTags(): MutableLiveData<MutableList<TagList>> {
        state.value = LoadState.Companion.loading()
        ApiFactory.create(TopicService::class.java).getTag().enqueue(object : Callback<DataResponse<MutableList<TagList>>> {
            override fun onFailure(call: Call<DataResponse<MutableList<TagList>>>?, error: Throwable?) {
                // A network or conversion failure becomes FAILED with an empty message and the
                // throwable.
                state.value = LoadState.Companion.failed("", error)
            }

            override fun onResponse(call: Call<DataResponse<MutableList<TagList>>>?, response: Response<DataResponse<MutableList<TagList>>>?) {
                // A null response skips the update and leaves state at LOADING.
                if (response != null) {
                    // Success needs an HTTP 2xx response and a body whose code equals 1. A 2xx
                    // response with another code uses the body's msg, or a fixed fallback when the
                    // body is null.
                    state.value = if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.code == 1) {
                            // tagGroups is set inside the expression, before state becomes
                            // SUCCESS, so state observers can read the new groups.
                            tagGroups.value = body.data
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
        // Returns the same tagGroups field at once; it holds the previous list until the response
        // lands.
        return tagGroups
    }

    // Clears the tag history for the tag type of the given group
    fun loadTagDetail(tagList: TagList): LiveData<Resource<TagList>> {
        // Each call gets its own LiveData, so clears for different groups report separately.
        val data = MutableLiveData<Resource<TagList>>()
        data.value = Resource.loading()
        ApiFactory.create(TopicService::class.java).clearTagHistory(tagList.tag_type).enqueue(TagCallback(data, tagList))
        return data
    }

    /**
     * Maps the clear-history response to a Resource. Success hands back the same tagList that was
     * passed in, a code other than 1 uses the body's msg or a fallback, and a transport failure
     * gives a fixed message.
     */
    internal class TagCallback(private val data: MutableLiveData<Resource<TagList>>, private val tagList: TagList) : Callback<BaseResponse> {

        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            data.value = Resource.failed("网络错误")
        }

        override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
            data.value = if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.code == 1) {
                    Resource.success(tagList)
                } else {
                    Resource.failed(body?.msg ?: "服务器异常，返回数据为空")
                }
            } else {
                Resource.failed("服务器异常，无法获取数据")
            }
        }
    }
}
