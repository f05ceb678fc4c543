package com.branonex.libries.send.upload;

import com.branonex.libries.send.model.ApiResponse;
import com.dratetia.support.cldata.HOST;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 社区的发帖与回帖接口；参数由 TopicSender、CommentSender 按草稿拼好。
 */
@HOST(preUrl = "http://communitypre.api.example/",
        releaseUrl = "https://community.api.example/",
        signMethod = 1,
        dynamicHostKey = "dratetia_https",
        testUrl = "http://community-test.api.example/")
public interface ForumService {

    /**
     * 发帖
     */
    @FormUrlEncoded
    @POST("topic/topic_add")
    Call<ApiResponse<JsonObject>> postTopic(@FieldMap Map<String, String> params);

    /**
     * 回帖、评论
     */
    @FormUrlEncoded
    @POST("post/post_add")
    Call<ApiResponse<JsonObject>> postComment(@FieldMap Map<String, String> params);
}
