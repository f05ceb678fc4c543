package com.dratetia.libraries.login.api;

import com.dratetia.libraries.login.model.AuthResponse;
import com.dratetia.libraries.login.model.BaseResponse;
import com.dratetia.libraries.login.model.CaptchaResponse;
import com.dratetia.libraries.login.model.JsonResult;
import com.dratetia.libraries.login.model.LoginResponse;
import com.dratetia.support.cldata.HOST;

import java.util.HashMap;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Base URL is chosen per environment (pre, test, release) or by the dynamic key "passport";
 * signMethod 1 matches CommunityLoginApi. All calls return Call. Form posts go under api_v2/,
 * while isValidPhone is a GET under api/. getSmsCaptcha also sends a "voice" int that its doc
 * omits, and loginWithCaptcha sends gd_citycode besides the captcha fields.
 */
@HOST(
        preUrl = "https://passportpre.service.example/",
        testUrl = "https://passport-test.service.example/",
        releaseUrl = "https://passport.service.example/",
        dynamicHostKey = "passport", signMethod = 1
)
public interface LoginApi2 {

    /**
     * 获取短信验证码
     *
     * @param phone      手机号
     * @param verifyCode 图形验证码
     * @param imageCode  验证码内容
     * @param apiTicket  ticket
     * @return Call<CaptchaResponse>
     */
    @FormUrlEncoded
    @POST("api_v2/get_sms_captcha")
    Call<CaptchaResponse> getSmsCaptcha(@Field("phone") String phone, @Field("verify_code") String verifyCode,
                                         @Field("image_code") String imageCode, @Field("api_ticket") String apiTicket,
                                         @Field("voice") int voice);

    /**
     * 验证码登录
     *
     * @param phone      手机号
     * @param captcha    短信验证码
     * @param gd_citycode 城市编码
     * @param verifyCode 图形验证码
     * @param imageCode  验证码内容
     * @param apiTicket  ticket
     * @return Call<AuthResponse>
     */
    @FormUrlEncoded
    @POST("api_v2/login_with_captcha")
    Call<AuthResponse> loginWithCaptcha(@Field("phone") String phone, @Field("captcha") String captcha, @Field("gd_citycode") String gd_citycode,
                                         @Field("verify_code") String verifyCode,
                                         @Field("image_code") String imageCode, @Field("api_ticket") String apiTicket);

    /**
     * 重置密码
     *
     * @param phone      手机号
     * @param captcha    短信验证码
     * @param password   密码
     * @param verifyCode 图形验证码
     * @param imageCode  验证码内容
     * @param apiTicket  ticket
     * @return Call<LoginResponse>
     */
    @FormUrlEncoded
    @POST("api_v2/reset_password")
    Call<LoginResponse> resetPassword(@Field("phone") String phone, @Field("captcha") String captcha, @Field("password") String password,
                                       @Field("verify_code") String verifyCode,
                                       @Field("image_code") String imageCode, @Field("api_ticket") String apiTicket);

    /**
     * Password login; sends the same three image-captcha fields (verify_code, image_code,
     * api_ticket) as the other api_v2 posts.
     */
    @FormUrlEncoded
    @POST("api_v2/login")
    Call<LoginResponse> login(@Field("phone") String phone, @Field("password") String password,
                               @Field("verify_code") String verifyCode,
                               @Field("image_code") String imageCode, @Field("api_ticket") String apiTicket);

    /**
     * 判断是否是有效手机号
     *
     * @param phone 手机号
     * @return Call<LoginResponse>
     */
    @GET("api/is_valid_phone")
    Call<LoginResponse> isValidPhone(@Query("phone") String phone);

    /**
     * 运营商一键登陆
     */
    @FormUrlEncoded
    @POST("api_v2/login_with_mobile")
    Call<LoginResponse> loginWithMobile(@Field("token") String token);

    /**
     * 刷新cookie
     */
    @GET("api_v2/refresh_auth_cookie")
    Call<BaseResponse> refreshAuthCookie();

    /**
     * 本机号码一键登录可用的认证方式：tyrz_type 为 "1" 或 "2" 时可用
     *
     * @param cellular    "wifi" 或 "flow"
     * @param operator    运营商 operatorType
     * @param networkType 网络类型
     */
    @GET("api_v2/tyrz_info")
    Call<JsonResult<HashMap<String, String>>> fetchTyrzInfo(@Query("cellular") String cellular, @Query("operator_type") String operator,
                                                             @Query("network_type") String networkType);

}
