/*
 * Fetches activity data through CommunityApi and publishes results and request states as LiveData
 * for observers. loadActivity fills activityInfo and reports progress in loadState.
 * loadActivityList and loadActivityPage both fill activityDetail and report in listLoadState, so
 * each overwrites the other's output. Those two share pendingCall, and each cancels the previous
 * list request before starting its own, so only the latest list request publishes. Every callback
 * treats code 1 in the body as success and anything else as an error.
 */
package com.dratetia.libraries.clcommunity.ui.activity.activities

import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.activity.ActivityInfo
import com.dratetia.libraries.clcommunity.model.activity.ForumPageData
import com.dratetia.libraries.clcommunity.model.response.ApiResponse
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityListViewModel {

    /**
     * Last list request started by either list loader; it is replaced after each enqueue and never
     * cleared, so it may point at a finished call when the next load cancels it.
     */
    private var pendingCall: Call<ApiResponse<ForumPageData>>? = null

    /**
     * Set only after a loadActivity response whose code is 1.
     */
    val activityInfo = MutableLiveData<ActivityInfo>()

    /**
     * Written by both list loaders; the value alone does not show which endpoint produced it.
     */
    val activityDetail = MutableLiveData<ForumPageData>()

    val loadState = MutableLiveData<ViewState>()

    /**
     * Progress state shared by loadActivityList and loadActivityPage.
     */
    val listLoadState = MutableLiveData<ViewState>()

    private var api: CommunityApi = ApiFactory.create(CommunityApi::class.java)

    @JvmOverloads
    fun loadActivity(id: String, type: String?, silent: Boolean = false) {
        // With silent set, no loading state is posted, so observers see only the final success or
        // error.
        if (!silent) {
            loadState.value = ViewState.loading()
        }
        // This request is not tracked or cancelled, so overlapping calls each publish in arrival
        // order; a null type is sent as an empty string.
        api.getActivityIndex(id, type.orEmpty()).enqueue(object : Callback<ApiResponse<ActivityInfo>> {

                override fun onFailure(call: Call<ApiResponse<ActivityInfo>>?, t: Throwable?) {
                    loadState.value = ViewState.error("网络错误", t)
                }

                override fun onResponse(
                    call: Call<ApiResponse<ActivityInfo>>?,
                    response: Response<ApiResponse<ActivityInfo>>?
                ) {
                    // A null response returns with no state change, so a loading state posted
                    // earlier stays in place.
                    if (response == null) {
                        return
                    }
                    if (response.isSuccessful()) {
                        val result = response.body()
                        // A null body also fails this check and lands in the error branch; on
                        // success the state is posted before the data.
                        if (result?.code == 1) {
                            val data = result.data
                            loadState.value = ViewState.success()
                            activityInfo.value = data
                        } else {
                            // The server's msg is preferred; a null body or null msg falls back to
                            // the fixed text.
                            val msg = result?.msg ?: "服务器异常，返回数据为空"
                            loadState.value = ViewState.error(msg, null)
                        }
                    } else {
                        // Reached for a non-2xx HTTP status; the body is not read.
                        loadState.value = ViewState.error("服务器异常，无法获取数据", null)
                    }
                }
            }
        )
    }

    @JvmOverloads
    fun loadActivityList(fid: String, type: String?, silent: Boolean = false) {
        if (!silent) {
            listLoadState.value = ViewState.loading()
        }
        // Cancels the previous list request, whichever loader started it, so a slower older
        // response cannot overwrite activityDetail.
        pendingCall?.cancel()
        // Fixed page size of 20; type is passed through even when null.
        val call = api.getFeatureTopicsByHot(fid, type, 20)
        call.enqueue(object : Callback<ApiResponse<ForumPageData>> {

                override fun onFailure(call: Call<ApiResponse<ForumPageData>>?, t: Throwable?) {
                    // A cancelled call also ends in onFailure; this check keeps that cancellation
                    // from posting an error over the newer request's state, and a null call is
                    // skipped too.
                    if (call?.isCanceled == false) {
                        listLoadState.value = ViewState.error("网络错误", t)
                    }
                }

                override fun onResponse(
                    call: Call<ApiResponse<ForumPageData>>?,
                    response: Response<ApiResponse<ForumPageData>>?
                ) {
                    if (response == null) {
                        return
                    }
                    if (response.isSuccessful()) {
                        val result = response.body()
                        if (result?.code == 1) {
                            val data = result.data
                            listLoadState.value = ViewState.success()
                            activityDetail.value = data
                        } else {
                            val msg = result?.msg ?: "服务器异常，返回数据为空"
                            listLoadState.value = ViewState.error(msg, null)
                        }
                    } else {
                        listLoadState.value = ViewState.error("服务器异常，无法获取数据", null)
                    }
                }
            }
        )
        // Stored after enqueue so the next list load can cancel it.
        pendingCall = call
    }

    @JvmOverloads
    fun loadActivityPage(fid: String, type: String?, silent: Boolean = false) {
        if (!silent) {
            listLoadState.value = ViewState.loading()
        }
        pendingCall?.cancel()
        // Same flow as loadActivityList, but uses the by-day endpoint instead of by-hot, with the
        // same page size and the same LiveData.
        val call = api.getFeatureTopicsByDay(fid, type, 20)
        call.enqueue(object : Callback<ApiResponse<ForumPageData>> {

                override fun onFailure(call: Call<ApiResponse<ForumPageData>>?, t: Throwable?) {
                    if (call?.isCanceled == false) {
                        listLoadState.value = ViewState.error("网络错误", t)
                    }
                }

                override fun onResponse(
                    call: Call<ApiResponse<ForumPageData>>?,
                    response: Response<ApiResponse<ForumPageData>>?
                ) {
                    if (response == null) {
                        return
                    }
                    if (response.isSuccessful()) {
                        val result = response.body()
                        if (result?.code == 1) {
                            val data = result.data
                            listLoadState.value = ViewState.success()
                            activityDetail.value = data
                        } else {
                            val msg = result?.msg ?: "服务器异常，返回数据为空"
                            listLoadState.value = ViewState.error(msg, null)
                        }
                    } else {
                        listLoadState.value = ViewState.error("服务器异常，无法获取数据", null)
                    }
                }
            }
        )
        pendingCall = call
    }

}
