/*
 * Retrofit service for multipart photo uploads. Its host is declared through the photo_upload
 * dynamic host key, along with per-environment URLs.
 */
package com.dratetia.module.feedback.api;

import com.dratetia.module.feedback.model.UploadResponse;
import com.dratetia.support.cldata.HOST;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@HOST(dynamicHostKey = "photo_upload", preUrl = "http://upload.example/", releaseUrl = "http://upload.example/",
        testUrl = "http://upload.example/")
public interface UploadApi {

    // the part name also carries the file name of the uploaded image
    @Multipart
    @POST("upload3.php")
    Call<UploadResponse> uploadPhoto(@Part("type") int type,
                                    @Part("temp\"; filename=\"temp.jpg") RequestBody body);
}
