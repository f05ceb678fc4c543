/*
 * Posts form-encoded device and user data to the push service, whose @HOST gives signMethod 4, and
 * returns each raw response body as a String. Because these bodies are FormBody, AuthInterceptor
 * also appends ac_token and _cityCode to them, next to the citycode field of updateLocation.
 */
package cn.branonex.newenergycar.api;

import com.dratetia.support.cldata.HOST;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@HOST(
        dynamicHostKey = "msg_push",
        preUrl = "http://push.app.example/",
        releaseUrl = "http://push.app.example/",
        testUrl = "http://push-test.app.example/",
        signMethod = 4
)
public interface PushApi {

    /**
     * 更新用户基础信息
     */
    @FormUrlEncoded
    @POST("user/update")
    retrofit2.Call<String> updateUser(
            @Field("platform") int platform,
            @Field("device_token") String token,
            @Field("start_time") int startTIme,
            @Field("duration") int duration,
            @Field("type") int type,
            @Field("enable") int enable,
            @Field("tag") String tag,
            @Field("uid") String uid
    );

    /**
     * Sends only the device token, unlike updateUser, which also carries uid, tag, type and timing
     * fields.
     */
    @FormUrlEncoded
    @POST("user/unbind")
    retrofit2.Call<String> unbindDevice(@Field("device_token") String deviceToken);

    /**
     * 更新用户地理位置信息
     */
    @FormUrlEncoded
    @POST("user/location")
    retrofit2.Call<String> updateLocation(
            @Field("device_token") String token,
            @Field("type") String type,
            @Field("citycode") String citycode
    );
}
