/*
 * Retrofit service for the feedback screens: category lookup, paged feedback history, an unread
 * check and form submission. The HOST annotation gives the base URL for each environment and a
 * signing method setting that the data layer reads. Each method returns an unexecuted Call, so the
 * caller chooses whether to run it synchronously or asynchronously.
 */
package com.dratetia.module.feedback.api;

import com.dratetia.module.feedback.model.CategoryResponse;
import com.dratetia.module.feedback.model.FeedbackListResponse;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.module.feedback.model.ReadCheckResponse;
import com.dratetia.module.feedback.model.SubmitResponse;
import com.dratetia.support.cldata.HOST;
import com.dratetia.support.cldata.cache.CacheStrategy;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@HOST(preUrl = "https://api.example/", releaseUrl = "https://api.example/", signMethod = 1,
        testUrl = "http://api-test.example/")
public interface FeedbackApi {
    /**
     * Marked for caching with a one-day validity period; strategy value 2 is read by whatever
     * handles CacheStrategy.
     */
    @CacheStrategy(value = 2, validityTime = 1,
            timeUnit = TimeUnit.DAYS)
    @GET("feedBack/getCategories")
    Call<CategoryResponse<FeedbackTypeModel>> getCategories();

    /**
     * Page number and page size are sent as string query parameters, currentPage and pageSize.
     */
    @GET("feedBack/getList")
    Call<FeedbackListResponse> getFeedbackList(@Query("currentPage") String currentPage,
                                              @Query("pageSize") String pageSize);

    @GET("feedBack/isReadCheck")
    Call<ReadCheckResponse> checkReadStatus();

    /**
     * Form-encoded POST in which each argument is sent under its annotated field name, not its
     * Java name; for example, information goes out as contactInfo and subcategory as subCategory.
     */
    @FormUrlEncoded
    @POST("feedBack/submit")
    Call<SubmitResponse> submitFeedback(@Field("carNumber") String carNumber,
                                       @Field("category") String category,
                                       @Field("subCategory") String subcategory,
                                       @Field("subCategory3") String subCategory3,
                                       @Field("content") String content,
                                       @Field("contactInfo") String information,
                                       @Field("imageUrl") String imageUrl,
                                       @Field("extraInfo") String extraInfo);
}
