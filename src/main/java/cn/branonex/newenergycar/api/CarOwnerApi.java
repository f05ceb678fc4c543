/*
 * Declares Retrofit GET calls for one service whose @HOST lists pre, release and test addresses
 * under a dynamic host key, each taking its inputs as query parameters. createKnowCar returns a
 * raw Gson JsonObject, so callers read its fields by name. The other calls wrap their payload in
 * DataResponse.
 */
package cn.branonex.newenergycar.api;

import com.dratetia.support.cldata.HOST;
import com.google.gson.JsonObject;

import java.util.Map;

import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.auth.AuthInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

@HOST(
        dynamicHostKey = "car_owners_service",
        preUrl = "http://owner-pre.app.example/",
        releaseUrl = "https://owner.app.example/",
        testUrl = "http://owner-test.app.example/"
)
public interface CarOwnerApi {

    //==============知车====================//

    @GET("KnowCar/create")
    retrofit2.Call<JsonObject> createKnowCar(@Query("img_url") String imgUrl);

    /**
     * getToken and getAuth take the same app_id and host pair. This one yields a string map, while
     * getAuth yields a typed AuthInfo.
     */
    @GET("OpenApi/token")
    retrofit2.Call<DataResponse<Map<String, String>>> getToken(
            @Query("app_id") String appId,
            @Query("host") String host
    );

    @GET("OpenApi/openUid")
    retrofit2.Call<DataResponse<Map<String, String>>> getOpenUid(@Query("app_id") String appId);

    @GET("UserCenter/getUserInfo")
    retrofit2.Call<DataResponse<Map<String, String>>> getUserInfo(
            @Query("business_id") String businessId,
            @Query("fields") String fields
    );

    @GET("OpenApi/auth")
    retrofit2.Call<DataResponse<AuthInfo>> getAuth(
            @Query("app_id") String appId,
            @Query("host") String host
    );
}
