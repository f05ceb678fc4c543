/*
 * Calls the passport service to log out and to request an SMS captcha.
 */
package cn.branonex.newenergycar.api;

import com.dratetia.support.cldata.HOST;

import cn.branonex.newenergycar.model.BaseResponse;
import cn.branonex.newenergycar.model.CaptchaResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@HOST(
        dynamicHostKey = "passport",
        preUrl = "https://passport-pre.app.example/",
        releaseUrl = "https://passport.app.example/",
        testUrl = "https://passport-test.app.example/",
        signMethod = 1
)
public interface PassportApi {

    /**
     * AuthInterceptor skips its expiry handling for paths containing api_v2/logout, so this call's
     * response never clears user data or shows the tip.
     */
    @POST("api_v2/logout")
    retrofit2.Call<BaseResponse> logout();

    /**
     * This request is form-encoded, so AuthInterceptor copies these fields and appends ac_token
     * and _cityCode when present. CaptchaData in the response has an api_ticket field of the same
     * name.
     */
    @FormUrlEncoded
    @POST("api_v2/get_sms_captcha")
    retrofit2.Call<CaptchaResponse> getSmsCaptcha(
            @Field("phone") String phone,
            @Field("verify_code") String verifyCode,
            @Field("image_code") String imageCode,
            @Field("api_ticket") String apiTicket,
            @Field("voice") int voice
    );
}
