/*
 * Retrofit declarations for third-party OAuth sign-in and account binding, for the current user's
 * login info, and for phone binding. Each method only builds a Call, which the caller must enqueue
 * or execute, as LoginHelper does with getLoginInfo. Form-encoded POSTs carry their fields in the
 * body, while the two GETs send either nothing or phone and captcha as query parameters.
 */
package com.dratetia.libraries.login.api;

import com.dratetia.libraries.login.model.LoginResponse;
import com.dratetia.libraries.login.model.RawResponse;
import com.dratetia.libraries.login.model.TokenResponse;
import com.dratetia.libraries.login.model.UserResponse;
import com.dratetia.support.cldata.HOST;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Same signMethod as LoginApi2 but a separate host set, selected by dynamic key "dratetia_https".
 */
@HOST(
        releaseUrl = "https://community.service.example/",
        preUrl = "https://communitypre.service.example/",
        testUrl = "https://community-test.service.example/",
        dynamicHostKey = "dratetia_https",
        signMethod = 1
)
public interface CommunityLoginApi {
    @FormUrlEncoded
    @POST("oauth/sina")
    Call<LoginResponse> oauthSina(@Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("oauth/weixin")
    Call<LoginResponse> oauthWeixin(@Field("access_token") String accessToken, @Field("refresh_token") String refreshToken, @Field("unionid") String unionId, @Field("openid") String openid);

    @FormUrlEncoded
    @POST("oauth/tencent")
    Call<LoginResponse> oauthTencent(@Field("access_token") String accessToken, @Field("openid") String openid);

    /**
     * Posts to the same oauth/sina path as oauthSina but adds avatar, nick, phone and SMS captcha
     * fields, and parses the reply as a TokenResponse rather than a LoginResponse.
     */
    @FormUrlEncoded
    @POST("oauth/sina")
    Call<TokenResponse> bindSinaAccount(@Field("access_token") String accessToken, @Field("avatar") String avatar, @Field("nick") String name, @Field("phone") String phone, @Field("captcha") String captcha);

    /**
     * Binding form of oauthWeixin on the same path: it sends the same four OAuth fields plus the
     * profile, phone and captcha fields, and parses the reply as a TokenResponse.
     */
    @FormUrlEncoded
    @POST("oauth/weixin")
    Call<TokenResponse> bindWeixinAccount(@Field("access_token") String accessToken, @Field("refresh_token") String refreshToken, @Field("unionid") String unionId, @Field("openid") String openid, @Field("avatar") String avatar, @Field("nick") String name, @Field("phone") String phone, @Field("captcha") String captcha);

    /**
     * Binding form of oauthTencent on the same path, extended with the profile, phone and captcha
     * fields in the same way as the other bind calls.
     */
    @FormUrlEncoded
    @POST("oauth/tencent")
    Call<TokenResponse> bindTencentAccount(@Field("access_token") String accessToken, @Field("openid") String openid, @Field("avatar") String avatar, @Field("nick") String name, @Field("phone") String phone, @Field("captcha") String captcha);

    /**
     * 获取登录用户信息
     */
    @GET("user/logininfo")
    Call<RawResponse> getLoginInfo();

    /**
     * @param phone   手机号
     * @param captcha 短信验证码
     * @return Call<UserResponse>
     */
    @GET("user/bind_phone")
    Call<UserResponse> bindPhone(@Query("phone") String phone, @Query("captcha") String captcha);
}
