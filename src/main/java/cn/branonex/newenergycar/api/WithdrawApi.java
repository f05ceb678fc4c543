/*
 * Requests an SMS code and submits withdrawals through two channels. All are GET calls whose fixed
 * parameters sit in the relative path.
 */
package cn.branonex.newenergycar.api;

import com.dratetia.support.cldata.HOST;

import cn.branonex.newenergycar.model.BaseResponse;
import cn.branonex.newenergycar.model.wallet.VerifyResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

@HOST(
        releaseUrl = "https://pay.app.example/",
        testUrl = "http://pay-test.app.example/"
)
public interface WithdrawApi {

    @GET("api.php?c=order&v=sendSMS")
    retrofit2.Call<VerifyResponse> sendSms(@Query("type") String type);

    @GET("api.php?c=order&v=withdraw&channel=weixin_app")
    retrofit2.Call<BaseResponse> withdrawWeixin(@Query("money") String money, @Query("captcha") String captcha, @Query("ret_idx") String retIdx, @Query("openid") String openid);

    /**
     * Same route with channel=alipay. Because this is a GET, AuthInterceptor adds ac_token and
     * _cityCode to the URL only.
     */
    @GET("api.php?c=order&v=withdraw&channel=alipay")
    retrofit2.Call<BaseResponse> withdrawAlipay(@Query("money") String money, @Query("captcha") String captcha, @Query("ret_idx") String retIdx, @Query("account") String account, @Query("real_name") String realName);
}
