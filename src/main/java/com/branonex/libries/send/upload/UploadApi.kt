/*
 * Retrofit interface for multipart POSTs to the upload path, with the base host picked through the
 * HOST annotation's file_upload key from separate test, pre and release URLs. Both calls hand back
 * the response body as a raw Gson JsonObject.
 */
package com.branonex.libries.send.upload

import com.dratetia.support.cldata.HOST
import com.google.gson.JsonObject
import retrofit2.Call
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

@HOST(dynamicHostKey = "file_upload", testUrl = "https://test.storage.example/", preUrl = "https://pre.storage.example/", releaseUrl = "https://storage.example/")
interface UploadApi {

    @Headers("READ-TIMEOUT:60000", "WRITE-TIMEOUT:30000")
    @Multipart
    @POST("upload")
    fun uploadFile(@Part("auth_type") authType: Int, @Part("ftype") fileType: Int,
                   @Part fileBody: MultipartBody.Part): Call<JsonObject>

    /**
     * Each map entry is sent as its own named part, so the caller sets every field name and file
     * part.
     */
    @Headers("READ-TIMEOUT:60000", "WRITE-TIMEOUT:30000")
    @Multipart
    @POST("upload")
    fun uploadFiles(@PartMap param: Map<String, RequestBody>): Call<JsonObject>

}
