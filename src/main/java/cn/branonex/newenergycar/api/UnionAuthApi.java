package cn.branonex.newenergycar.api;

import com.dratetia.support.cldata.HOST;

import java.util.Map;

import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.auth.AuthInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The open platform of the passport: a partner page (by its app id, or its request json and
 * host) gets the user's union id, asks to be authorised and gets an access token.
 */
@HOST(
        dynamicHostKey = "passport",
        preUrl = "https://passport-pre.app.example/",
        releaseUrl = "https://passport.app.example/",
        testUrl = "https://passport-test.app.example/",
        signMethod = 1
)
public interface UnionAuthApi {

    @GET("api_v2/open/union_uid")
    retrofit2.Call<DataResponse<Map<String, String>>> getUnionUid(@Query("appid") String appId);

    @FormUrlEncoded
    @POST("api_v2/open/authorize")
    retrofit2.Call<DataResponse<AuthInfo>> authorize(@Field("params") String json, @Field("host") String host);

    @FormUrlEncoded
    @POST("api_v2/open/access_token")
    retrofit2.Call<DataResponse<Map<String, String>>> getAccessToken(@Field("params") String json, @Field("host") String host);
}
