/*
 * Uploads media for a topic session in two stages. Files first go to the upload service as
 * multipart parts, and the returned file URLs are then posted to the topic service under the
 * session id. A video is one upload followed by either publishTopic or saveDraft, chosen by
 * whether draftId is null. Images upload in parallel and are committed together by commitImages
 * once every one has come back. Outcomes reach the caller through UploadCallback, and the upload
 * endpoint signals success with code 0 while the topic endpoints use code 1.
 */
package com.branonex.libries.topic

import com.dratetia.support.cldata.ApiFactory
import com.branonex.libries.send.upload.UploadApi
import com.branonex.libries.topic.api.TopicService
import com.branonex.libries.topic.model.BaseResponse
import com.branonex.libries.topic.model.PhotoModel
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

class TopicUploader {

    /**
     * Posts the uploaded video URL through setQrVideoUrlId. Any body code other than 1, including
     * a missing body, becomes onError with the server msg if present, otherwise a fixed network
     * message.
     */
    private fun publishTopic(sessionId: String, videoUrl: String, uploadBack: UploadCallback) {
        ApiFactory.create(TopicService::class.java).setQrVideoUrlId(sessionId, videoUrl).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                uploadBack.onError("网络错误")
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                when (response.body()?.code) {
                    1 -> {
                        uploadBack.onSuccess()
                    }
                    else -> {
                        uploadBack.onError(response.body()?.msg ?: "网络错误")
                    }
                }
            }
        })
    }

    /**
     * Handles responses the same way as publishTopic but calls setQrVideoUrl; uploadVideo picks
     * this path when a draftId was given.
     */
    private fun saveDraft(sessionId: String, videoUrl: String, uploadBack: UploadCallback) {
        ApiFactory.create(TopicService::class.java).setQrVideoUrl(sessionId, videoUrl).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                uploadBack.onError("网络错误")
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                when (response.body()?.code) {
                    1 -> {
                        uploadBack.onSuccess()
                    }
                    else -> {
                        uploadBack.onError(response.body()?.msg ?: "网络错误")
                    }
                }
            }
        })
    }

    /**
     * A missing file fails at once with no network call. The topic request starts only after the
     * upload has returned a URL, so the callback fires after both requests in the success case.
     */
    fun uploadVideo(path: String, sessionId: String, uploadBack: UploadCallback, draftId: String?) {
        val file = File(path)
        if (!file.exists()) {
            uploadBack.onError("文件不存在")
            return
        }
        val body = RequestBody.create(MediaType.parse("video/mp4"), file)
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        val uploadApi = ApiFactory.create(UploadApi::class.java)
        // The upload type depends only on whether draftId is null: null gives 34 and anything else
        // gives 32. The same test later picks publishTopic or saveDraft.
        val type = if (draftId == null){
            34
        } else {
            32
        }
        uploadApi.uploadFile(1, type, part).enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                uploadBack.onError("网络错误")
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val result = response.body();
                val code = result?.get("code")?.asInt
                // Success requires code to be exactly 0; a null body or an absent code counts as
                // failure.
                if (code == null || code != 0) {
                    uploadBack.onError(result?.get("msg")?.asString ?: "网络错误")
                } else {
                    // If data.file is absent, the elvis branch still reports an error, so this
                    // path never ends silently.
                    result?.getAsJsonObject("data")?.get("file")?.asString?.let { url ->
                        if (draftId == null) {
                            publishTopic(sessionId, url, uploadBack)
                        } else {
                            saveDraft(sessionId, url, uploadBack)
                        }
                    } ?: uploadBack.onError("网络错误")
                }
            }
        })
    }

    /**
     * Starts one upload per photo at once and collects the returned URLs. commitImages runs when
     * the URL count reaches paths.size, so URLs are in completion order rather than list order.
     * With an empty list no request starts and no callback is made.
     */
    fun uploadImages(paths: List<PhotoModel>, sessionId: String, uploadBack: UploadCallback) {
        val calls: ArrayList<Call<JsonObject>> = ArrayList()
        val result: ArrayList<String> = ArrayList()
        // Only the first failure is reported to the callback
        var errorReportsLeft = 1
        paths.forEach { _it ->
            val file = File(_it.path)
            val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val part = MultipartBody.Part.createFormData("file", file.name, body)
            val uploadApi = ApiFactory.create(UploadApi::class.java)
            val uploadCall = uploadApi.uploadFile(1, 1, part)
            uploadCall.enqueue(object : Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    // Calls cancelled by another upload's failure also arrive here. The isCanceled
                    // check keeps them from cancelling the rest again, and the shared counter
                    // suppresses a second error report.
                    if (!call.isCanceled) {
                        calls.forEach {
                            it.cancel()
                        }
                    }
                    if (errorReportsLeft == 1) {
                        errorReportsLeft--
                        uploadBack.onError("网络错误")
                    }
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    val body = response.body()
                    // A null body or any code other than 0 counts as failure. Every started call
                    // is cancelled so pending uploads stop feeding results toward commitImages.
                    if (body?.get("code")?.asInt != 0) {
                        calls.forEach {
                            it.cancel()
                        }
                        if (errorReportsLeft == 1) {
                            errorReportsLeft--
                            uploadBack.onError(body?.get("msg")?.asString ?: "上传失败")
                        }
                    } else {
                        result.add(body.getAsJsonObject("data").get("file").asString)
                        // Example: with three photos, commitImages runs only on the third
                        // successful response.
                        if (result.size == paths.size) {
                            commitImages(sessionId, result, uploadBack)
                        }
                    }
                }
            })
            calls.add(uploadCall)
        }
    }

    /**
     * Joins the URLs with commas, so [a, b] becomes "a,b", and posts them through setQrPicUrl;
     * code 1 means success. An empty list is reported as an upload failure without a request.
     */
    private fun commitImages(sessionId: String, result: List<String>, uploadBack: UploadCallback) {
        if (result.isEmpty()) {
            uploadBack.onError("上传失败")
            return
        }
        val urls = result.joinToString(",")
        ApiFactory.create(TopicService::class.java).setQrPicUrl(sessionId, urls).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                uploadBack.onError("网络错误")
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                when (response.body()?.code) {
                    1 -> {
                        uploadBack.onSuccess()
                    }
                    else -> {
                        uploadBack.onError(response.body()?.msg ?: "网络错误")
                    }
                }
            }
        })
    }

    /**
     * Receives the final outcome of an upload flow; onError carries the server msg when one is
     * present, otherwise a fixed text.
     */
    interface UploadCallback {
        fun onError(msg: String)
        fun onSuccess()
    }

}
