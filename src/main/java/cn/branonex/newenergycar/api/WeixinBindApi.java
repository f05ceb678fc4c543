package cn.branonex.newenergycar.api;

import com.dratetia.support.cldata.HOST;
import com.google.gson.JsonObject;

import java.util.Map;

import cn.branonex.newenergycar.model.BaseResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The user's WeChat binding on the passport: who the bound WeChat user is (code 1 with data, or
 * no data when none is bound), and binding one after WeChat sign-in.
 */
@HOST(
        dynamicHostKey = "passport",
        preUrl = "https://passport-pre.app.example/",
        releaseUrl = "https://passport.app.example/",
        testUrl = "https://passport-test.app.example/",
        signMethod = 1
)
public interface WeixinBindApi {

    @GET("api_v2/weixin/user_info")
    retrofit2.Call<JsonObject> getWxUserInfo(@Query("wxappid") String wxAppId);

    @FormUrlEncoded
    @POST("api_v2/weixin/bind")
    retrofit2.Call<BaseResponse> bindWeixin(@FieldMap Map<String, String> params);
}
