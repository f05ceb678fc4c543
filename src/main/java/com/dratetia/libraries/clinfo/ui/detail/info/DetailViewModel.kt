/*
 * Loads and changes post detail data over Retrofit, turning each asynchronous response into
 * LiveData that the UI observes. The shared status, info and detail fields carry the main detail
 * load. Each friend, favorite, ad-check and URL call instead returns its own new LiveData, so
 * observers of one call never see another call's result. loadInfoByTid first resolves a tid to an
 * info_tid and then hands off to loadInfo, so both paths report through the same status. Callbacks
 * assign LiveData values directly, which LiveData allows only on the main thread.
 */
package com.dratetia.libraries.clinfo.ui.detail.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dratetia.architecture.repo.DataException
import com.dratetia.architecture.repo.retrofit.JsonBaseResult

import com.dratetia.libraries.clinfo.api.AdApi
import com.dratetia.libraries.clinfo.api.CommunityApi
import com.dratetia.libraries.clinfo.api.InfoPostApi
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.model.ClInfoPayload
import com.dratetia.libraries.clinfo.model.DetailRecommendModel
import com.dratetia.libraries.clinfo.model.base.ApiResponse
import com.dratetia.libraries.clinfo.model.base.BaseResponse
import com.dratetia.libraries.clinfo.model.base.DataResponse
import com.dratetia.libraries.clinfo.result.Resource
import com.dratetia.libraries.clinfo.result.State

import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clchelunhelper.common.notNull

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.MediaType
import okhttp3.RequestBody

class DetailViewModel : PostDetailRepository() {

    /**
     * Built eagerly with the ViewModel and used by most methods here. repo and apiDynamic below
     * are lazy, so their services are only created when checkTid or callUrl first runs.
     */
    private var api2 = ApiFactory.create(CommunityApi::class.java)
    /**
     * Holds the outcome of loadInfo and loadInfoByTid. A success is posted only after info has
     * been filled.
     */
    val status = MutableLiveData<LoadResult>()
    val info = MutableLiveData<ClInfoPayload>()
    val detail = MutableLiveData<DetailRecommendModel>()
    private val repo by lazy { ApiFactory.create(AdApi::class.java) }
    private val apiDynamic by lazy { ApiFactory.create(InfoPostApi::class.java) }

    /**
     * Only body code 1 counts as success. The outcome is reported as a LoadResult on status, which
     * carries the Throwable only for transport failures.
     */
    fun loadInfo(infoTid: String, source: String? = null) {
        api2.getInfo(infoTid, source).enqueue(object : Callback<ApiResponse<ClInfoPayload>> {
            override fun onFailure(call: Call<ApiResponse<ClInfoPayload>>, t: Throwable) {
                status.value = LoadResult.failed("网络错误,请稍后重试", t)
            }

            override fun onResponse(
                call: Call<ApiResponse<ClInfoPayload>>,
                response: Response<ApiResponse<ClInfoPayload>>
            ) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 1) {
                        body.data
                            ?.also { m ->
                                info.value = m
                                status.value = LoadResult.success()
                            }
                            ?: run {
                                status.value = LoadResult.failed("数据不存在", null)
                            }
                    } else {
                        // Prefers the server's msg and falls back to the fixed message when the
                        // body or msg is null.
                        status.value = LoadResult.failed(body?.msg ?: "服务器异常，返回数据为空", null)
                    }
                } else {
                    status.value = LoadResult.failed("服务器异常，无法获取数据", null)
                }
            }
        })
    }

    /**
     * Two-step lookup: the data map of a successful response must hold an info_tid value, which is
     * then passed with source to loadInfo. source is not sent in this first request.
     */
    fun loadInfoByTid(tid: String, source: String? = null) {
        api2.getInfoByTid(tid).enqueue(object : Callback<DataResponse> {
            override fun onFailure(call: Call<DataResponse>, t: Throwable) {
                status.value = LoadResult.failed("网络错误,请稍后重试", t)
            }

            override fun onResponse(call: Call<DataResponse>, response: Response<DataResponse>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 1) {
                        // A null data map, or no value under info_tid, leaves null here.
                        body.data
                            ?.let { m -> m["info_tid"] }
                            .notNull({ id ->
                                loadInfo(id, source)
                            }, {
                                status.value = LoadResult.failed("数据不存在", null)
                            })
                    } else {
                        status.value = LoadResult.failed(body?.msg ?: "服务器异常，返回数据为空", null)
                    }
                } else {
                    status.value = LoadResult.failed("服务器异常，无法获取数据", null)
                }
            }
        })
    }

    /**
     * Sends addFriend for uid and returns a fresh LiveData that receives one LoadResult. Code 1
     * means success. Any other code, or a null body (which includes an HTTP error), is a failure
     * that uses the server msg when present.
     */
    fun fetchUserInfo(uid: String): LiveData<LoadResult> {
        val data = MutableLiveData<LoadResult>()
        api2.addFriend(uid).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, result: Response<BaseResponse>) {
                val response = result.body()
                if (response?.code == 1) {
                    data.setValue(LoadResult.success())
                } else {
                    data.setValue(LoadResult.failed(response?.msg ?: "失败", null))
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                data.setValue(LoadResult.failed("网络异常", t))
            }

        })
        return data
    }


    fun checkTid(tid: String): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        // Resolves true when the request fails or the body text starts with "0", and false
        // otherwise. For example, "0" gives true, while "1" or a null body gives false.
        repo.checkInfoDetailAd(tid).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                data.value = true
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                data.value = response.body()?.startsWith("0") == true
            }
        })
        return data
    }

    fun callUrl(url: String): LiveData<Result<Unit>> {
        // Posts an empty text/html body to url and exposes the outcome as a Kotlin Result.
        val call = apiDynamic.postBody(url, RequestBody.create(MediaType.parse("text/html; charset=utf-8"), ""))
        val mutable = MutableLiveData<Result<Unit>>()
        call.enqueue(object : Callback<JsonBaseResult> {
            override fun onFailure(call: Call<JsonBaseResult>, t: Throwable) {
                mutable.value = Result.failure(t)
            }

            override fun onResponse(call: Call<JsonBaseResult>, response: Response<JsonBaseResult>) {
                // Any non-null body gives Result.success, whatever its code. A null body throws
                // DataException, which the catch converts to Result.failure along with any other
                // exception.
                val value = try {
                    val body = response.body() ?: throw DataException("")
                    val success = body.code
                    Result.success(Unit)
                } catch (failure: Throwable) {
                    Result.failure(failure)
                }
                mutable.value = value
            }
        })
        return mutable
    }

    /**
     * id may be null and is passed through unchanged. Every failure path (transport, HTTP, or a
     * code other than 1) sets detail to null, so observers must treat null as a failed load.
     */
    fun loadDetail(id: String?) {
        api2.getRecommendStuff(id).enqueue(object : Callback<ApiResponse<DetailRecommendModel>> {
            override fun onFailure(call: Call<ApiResponse<DetailRecommendModel>>, t: Throwable) {
                detail.value = null
            }

            override fun onResponse(call: Call<ApiResponse<DetailRecommendModel>>, response: Response<ApiResponse<DetailRecommendModel>>) {
                if (response.isSuccessful) {
                    response.body()
                        ?.takeIf { body -> body.code == 1 }
                        ?.data
                        ?.also { data -> detail.value = data }
                        ?: run { detail.value = null }
                } else {
                    detail.value = null
                }
            }
        })
    }

    /**
     * state 1 calls deleteFavorite, and every other value, such as 0 or 2, calls addFavorite. Both
     * branches report Resource.success with the body on code 1 and a Failure state otherwise.
     */
    fun fetchPage(id: String, state: Int): LiveData<Resource<BaseResponse?>> {
        val data = MutableLiveData<Resource<BaseResponse?>>()
        if (state == 1) {
            api2.deleteFavorite(id, 1).enqueue(object : Callback<BaseResponse?> {
                override fun onFailure(call: Call<BaseResponse?>?, e: Throwable?) {
                    data.setValue(Resource.fromState<BaseResponse>(State.Failure("网络异常")))
                }

                override fun onResponse(call: Call<BaseResponse?>?, response: Response<BaseResponse?>?) {
                    response?.takeIf { it.isSuccessful }?.body()?.apply {
                        if (code == 1) {
                            data.value = Resource.success(this)
                        } else {
                            // An empty or null msg falls back to the fixed server-error message,
                            // so a failure always carries text.
                            data.value =
                                    Resource.fromState<BaseResponse>(State.Failure(msg?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"))
                        }
                    } ?: kotlin.run {
                        // Reached for a null response, an unsuccessful HTTP status or a null body.
                        data.value = Resource.fromState<BaseResponse>(State.Failure("服务器异常，无法获取数据"))
                    }
                }

            })
        } else {
            api2.addFavorite(id, 1).enqueue(object : Callback<BaseResponse?> {
                override fun onFailure(call: Call<BaseResponse?>?, e: Throwable?) {

                    data.setValue(Resource.fromState<BaseResponse>(State.Failure("网络异常")))
                }

                override fun onResponse(call: Call<BaseResponse?>?, response: Response<BaseResponse?>?) {
                    response?.takeIf { it.isSuccessful }?.body()?.apply {
                        if (code == 1) {
                            data.value = Resource.success(this)

                        } else {
                            data.value =
                                    Resource.fromState<BaseResponse>(State.Failure(msg?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"))
                        }
                    } ?: kotlin.run {
                        data.value = Resource.fromState<BaseResponse>(State.Failure("服务器异常，无法获取数据"))
                    }
                }
            })
        }
        return data
    }


    /**
     * Same flow as fetchUserInfo but sends removeFriend. Each call gets its own LiveData holding
     * one LoadResult.
     */
    fun fetchUserStatus(uid: String): LiveData<LoadResult> {
        val data = MutableLiveData<LoadResult>()
        api2.removeFriend(uid).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, result: Response<BaseResponse>) {
                val response = result.body()
                if (response?.code == 1) {
                    data.setValue(LoadResult.success())
                } else {
                    data.setValue(LoadResult.failed(response?.msg ?: "失败", null))
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                data.setValue(LoadResult.failed("网络异常", t))
            }

        })
        return data
    }


}
