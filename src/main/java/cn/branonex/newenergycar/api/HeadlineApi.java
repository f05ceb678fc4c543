/*
 * Reads and writes four integer push switches on the community service. @HOST names its
 * environment addresses and a signMethod value.
 */
package cn.branonex.newenergycar.api;

import com.dratetia.support.cldata.HOST;

import cn.branonex.newenergycar.model.BaseResponse;
import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.PushSwitch;

import retrofit2.http.GET;
import retrofit2.http.Query;

@HOST(
        dynamicHostKey = "dratetia_https",
        preUrl = "http://community-pre.app.example/",
        releaseUrl = "http://community.app.example/",
        testUrl = "http://community-test.app.example/",
        signMethod = 1
)
public interface HeadlineApi {

    @GET("HeadlineUser/getPushSwitch")
    retrofit2.Call<DataResponse<PushSwitch>> getPushSwitch();

    /**
     * Sent as GET with all four switches as query values. They are named like the fields of
     * PushSwitch from getPushSwitch, so a caller can send back all four values it read.
     */
    @GET("HeadlineUser/setPushSwitch")
    retrofit2.Call<BaseResponse> setPushSwitch(
            @Query("m_switch") int mSwitch,
            @Query("mp_switch") int mpSwitch,
            @Query("msg_switch") int msgSwitch,
            @Query("tag_switch") int tagSwitch
    );
}
