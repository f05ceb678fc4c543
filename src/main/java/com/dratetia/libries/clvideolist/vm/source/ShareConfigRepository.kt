/*
 * Fetches the share channel configuration for a video topic and exposes it as LiveData. Every
 * outcome posts a success Resource: network failure, an unsuccessful HTTP status, a code other
 * than 1 or missing data all carry a null configuration beside the same VideoShareModel, so
 * callers fall back to static data. Each call returns its own LiveData, which gets exactly one
 * value when the enqueued callback runs.
 */
package com.dratetia.libries.clvideolist.vm.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libries.clvideolist.api.CommunityApi
import com.dratetia.libries.clvideolist.helper.Resource
import com.dratetia.libries.clvideolist.model.JsonGlobalResult
import com.dratetia.libries.clvideolist.model.ShareConfigurationModel
import com.dratetia.libries.clvideolist.model.ShareConfigurationResult
import com.dratetia.libries.clvideolist.model.VideoShareModel
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareConfigRepository {

    // 分享选择数据获取接口
    private val apiLazy by lazy {
        // Built on first access through api2 and then reused for the repository's lifetime.
        ApiFactory.create(CommunityApi::class.java)
    }

    private val api2: CommunityApi
        get() {
            return apiLazy
        }

    // 分享配置的数据获取，如果获取失败，则使用静态数据兜底
    fun fetchShareConfiguration(videoShareModel: VideoShareModel): LiveData<Resource<ShareConfigurationResult>> {
        // New per call and holds no value while the request is pending, because no loading state
        // is posted.
        val data: MutableLiveData<Resource<ShareConfigurationResult>> = MutableLiveData()

        // The request is keyed by the topic's tid, and enqueue is asynchronous, so data is
        // returned before any branch below sets it.
        api2.getTopicShareChannel(videoShareModel.videoTopic.tid).enqueue(object : Callback<JsonGlobalResult<ShareConfigurationModel>> {
            override fun onFailure(
                call: Call<JsonGlobalResult<ShareConfigurationModel>>,
                t: Throwable
            ) {
                // 如果请求出错则使用静态数据
                data.value = Resource.success(
                    ShareConfigurationResult(
                        null,
                        videoShareModel
                    )
                )
            }

            override fun onResponse(
                call: Call<JsonGlobalResult<ShareConfigurationModel>>,
                response: Response<JsonGlobalResult<ShareConfigurationModel>>
            ) {
                // HTTP error statuses fall back exactly like a network failure.
                if (!response.isSuccessful()) {
                    // 如果数据无效则使用静态数据
                    data.value = Resource.success(
                        ShareConfigurationResult(
                            null,
                            videoShareModel
                        )
                    )
                    return
                }

                val result = response.body()
                // Only code 1 counts as valid, and a null body also takes the fallback branch
                // below.
                if (result != null && result.code == 1) {
                    // 返回有效结果
                    val shareConfig = result.data
                    if (shareConfig == null) {
                        // 用数据兜底
                        data.value = Resource.success(
                            ShareConfigurationResult(
                                null,
                                videoShareModel
                            )
                        )
                        return
                    }
                    // This is the only branch that passes a non-null configuration.
                    data.value = Resource.success(
                        ShareConfigurationResult(
                            shareConfig,
                            videoShareModel
                        )
                    )
                } else {
                    result?.msg
                    // 用数据兜底
                    data.value = Resource.success(
                        ShareConfigurationResult(
                            null,
                            videoShareModel
                        )
                    )
                }
            }
        })
        return data
    }
}
