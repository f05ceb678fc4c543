package com.branonex.libries.send.api;

import com.branonex.libries.send.model.ApiResponse;
import com.dratetia.support.cldata.HOST;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 语音文件上传；应答 code 0 为成功，data.file 是文件地址。
 */
@HOST(dynamicHostKey = "file_upload", testUrl = "https://test.storage.example/", preUrl = "https://pre.storage.example/", releaseUrl = "https://storage.example/")
public interface AudioApi {

    /**
     * @param voiceTime 语音时长（秒），随文件一起上传
     */
    @Multipart
    @POST("upload/audio")
    Call<ApiResponse<JsonObject>> upload(@Part("time") int voiceTime, @Part MultipartBody.Part file);
}
