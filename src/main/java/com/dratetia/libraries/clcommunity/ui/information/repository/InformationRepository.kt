/*
 * Fetches topic blocks from the community API and exposes both a load state and the fetched block
 * through LiveData. loadTag and loadFeature each set their state to loading. They then pass an id,
 * an optional position and a pair of LiveData targets to request, which enqueues an asynchronous
 * call. A FetchCallback built around those targets writes the outcome back, and observers read it
 * through tagResult, the state fields and the getter methods.
 */
package com.dratetia.libraries.clcommunity.ui.information.repository

import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.libraries.clcommunity.model.topicinfo.TopicBlock
import com.dratetia.support.cldata.ApiFactory
import com.branonex.libries.topic.api.LoadState
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InformationRepository {

    val tagState = MutableLiveData<LoadState>()
    val featureState = MutableLiveData<LoadState>()


    val tagResult = MutableLiveData<TopicBlock>()
    private val featureResult = MutableLiveData<TopicBlock>()
    private val pageResult = MutableLiveData<TopicBlock>()

    private val api = ApiFactory.create(CommunityApi::class.java)

    /**
     * Returns the LiveData that loadFeature fills with fetched blocks.
     */
    fun getFeatureResult() = pageResult

    fun getPageResult() = featureResult

    fun loadTag(mTagId: String) {
        tagState.value = LoadState.loading()
        request(mTagId, null, tagState, tagResult)
    }

    /**
     * pos is passed straight to the API call as the page position, while loadTag always passes
     * null for it.
     */
    fun loadFeature(mFeatureId: String, pos: String?) {
        featureState.value = LoadState.loading()
        request(mFeatureId, pos, featureState, pageResult)
    }

    private fun request(id: String, pos: String?, data: MutableLiveData<LoadState>, data1: MutableLiveData<TopicBlock>) {
        api.getTopicInfo(id, pos).enqueue(FetchCallback(data, data1))
    }


    /**
     * Writes one call's outcome into the two LiveData it was built with, using value, which relies
     * on Retrofit's default delivery of Android callbacks on the main thread.
     */
    private class FetchCallback(
        private val data: MutableLiveData<LoadState>,
        private val data1: MutableLiveData<TopicBlock>
    ) : Callback<ApiResponse<TopicBlock>> {

        override fun onFailure(call: Call<ApiResponse<TopicBlock>>?, throwable: Throwable?) {
            data.value = LoadState.failed("网络错误", throwable)
        }

        override fun onResponse(
            call: Call<ApiResponse<TopicBlock>>?, response: Response<ApiResponse<TopicBlock>>?
        ) {
            // A null response changes neither LiveData, so the state stays at loading.
            if (response != null) {
                if (response.isSuccessful) {
                    val body = response.body()
                    // Only an API code of 1 counts as success. The state is set to success before
                    // the block is published, so a state observer sees success first.
                    if (body != null && body.code == 1) {
                        val data = body.data
                        this.data.value = LoadState.success()
                        this.data1.value = data
                    } else {
                        // A fixed message is used when the body is missing or carries no msg.
                        val message = body?.msg
                            ?: "服务器异常，返回数据为空"
                        this.data.value = LoadState.failed(message, null)
                    }
                } else {
                    this.data.value = LoadState.failed("服务器异常，无法获取数据", null)
                }
            }
        }
    }

}
