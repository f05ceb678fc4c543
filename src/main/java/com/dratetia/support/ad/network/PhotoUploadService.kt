package com.dratetia.support.ad.network

import com.dratetia.support.ad.model.AdUploadResponse
import com.dratetia.support.cldata.HOST
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The image upload service the splash screenshot goes to; it answers the uploaded image's
 * temporary address.
 */
@HOST(dynamicHostKey = "photo_upload", releaseUrl = "http://upload.example/", testUrl = "http://upload.example/")
interface PhotoUploadService {

    @Multipart
    @POST("upload3.php")
    fun uploadImage(@Part("type") type: Int,
                    @Part("temp\"; filename=\"temp.jpg") body: RequestBody): Call<AdUploadResponse>
}
