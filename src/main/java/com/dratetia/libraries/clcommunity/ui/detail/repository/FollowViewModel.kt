/*
 * Sends follow and unfollow requests through CommunityApi and reports each outcome as a Resource
 * in a new LiveData per call. Each LiveData starts in loading. Its Retrofit callback then sets
 * either success or an error message. Success carries a Pair of the uid and 1 after follow, or 0
 * after unfollow. The two callbacks differ only in that number.
 */
package com.dratetia.libraries.clcommunity.ui.detail.repository

import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.result.Marker
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollowViewModel : Marker() {

    private val api: CommunityApi = ApiFactory.create(CommunityApi::class.java)

    private val data = MutableLiveData<Any>()

    /**
     * Returns at once with loading set. Nothing is kept on the ViewModel, so the caller must
     * observe the returned LiveData to see the result.
     */
    fun follow(uid: String): LiveData<Resource<Pair<String, Int>>> {
        val liveData = MutableLiveData<Resource<Pair<String, Int>>>()
        liveData.value = Resource.loading()
        api.addFriend(uid).enqueue(FollowCallback(liveData, uid))
        return liveData
    }

    fun unfollow(uid: String): LiveData<Resource<Pair<String, Int>>> {
        val liveData = MutableLiveData<Resource<Pair<String, Int>>>()
        liveData.value = Resource.loading()
        api.removeFriend(uid).enqueue(UnfollowCallback(liveData, uid))
        return liveData
    }

    class FollowCallback(
        private val data: MutableLiveData<Resource<Pair<String, Int>>>,
        private val uid: String
    ) : Callback<BaseResponse> {

        /**
         * Success needs both an HTTP 2xx status and body code 1. A 2xx with another code uses the
         * server's msg, or a fixed message if the body is null. A null response leaves the
         * LiveData stuck in loading. Setting value directly relies on Retrofit delivering Android
         * callbacks on the main thread.
         */
        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            response?.apply {
                if (isSuccessful) {
                    val result = body()
                    if (result != null && result.code == 1) {
                        data.value = Resource.success(Pair(uid, 1))
                    } else {
                        data.value = Resource.error(result?.msg ?: "服务器异常，返回数据为空")
                    }
                } else {
                    data.value = Resource.error("服务器异常，无法获取数据")
                }
            }
        }

        /**
         * Every transport failure maps to one fixed network message; the Throwable is not
         * inspected.
         */
        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            data.value = Resource.error("网络错误,请稍后重试")
        }
    }

    class UnfollowCallback(
        private val data: MutableLiveData<Resource<Pair<String, Int>>>,
        private val uid: String
    ) : Callback<BaseResponse> {

        /**
         * Follows the same rules as FollowCallback.onResponse, except that success carries 0 with
         * the uid.
         */
        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            response?.apply {
                if (isSuccessful) {
                    val result = body()
                    if (result != null && result.code == 1) {
                        data.value = Resource.success(Pair(uid, 0))
                    } else {
                        data.value = Resource.error(result?.msg ?: "服务器异常，返回数据为空")
                    }
                } else {
                    data.value = Resource.error("服务器异常，无法获取数据")
                }
            }
        }

        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            data.value = Resource.error("网络错误,请稍后重试")
        }
    }
}
