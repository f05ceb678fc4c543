/*
 * Handles the reply to the WeChat bind request that WxLoginListener sends. Code 1 hides the
 * loading tip and asks for the bound account info, which WxUserInfoCallback then handles. Any
 * other reply shows the server's msg as a failure tip, or the HTTP message when the body is
 * missing. No result is pushed to the page from this class.
 */
package cn.branonex.newenergycar.ui.common.browser;

import cn.branonex.newenergycar.api.WeixinBindApi;
import cn.branonex.newenergycar.model.BaseResponse;

import com.dratetia.support.cldata.cache.DefaultCallback;

import retrofit2.Call;
import retrofit2.Response;

class WxBindCallback extends DefaultCallback<BaseResponse> {
    final WxLoginListener loginListener;

    WxBindCallback(WxLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse body = response.body();
        if (body != null && body.getCode() == 1) {
            loginListener.bridge.loadingTips.dismiss();

            // The follow-up info request goes out with the bind chain still linked, so
            // WxUserInfoCallback can reach the page callback through this object.
            com.dratetia.support.cldata.ApiFactory.create(WeixinBindApi.class).getWxUserInfo("YOUR_WECHAT_APP_ID")
                    .enqueue(new WxUserInfoCallback(this));
        } else {
            loginListener.bridge.loadingTips.showFailure(body != null ? body.getMsg() : response.message());
        }
    }
}
