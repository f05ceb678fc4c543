/*
 * Receives the outcome of the WeChat authorization that JsBridgeHandler.wxAuthorize starts. On
 * completion with an access token, it sends the token, unionid and openid with the app id to the
 * bind endpoint and hands the reply to WxBindCallback. A missing bundle or token, an error, or a
 * cancel only turns the loading tip into a failure message. None of these push a result to the
 * page. The bridge and callback fields are read by WxBindCallback and WxUserInfoCallback further
 * down the chain.
 */
package cn.branonex.newenergycar.ui.common.browser;

import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.newenergycar.api.WeixinBindApi;

import com.dratetia.clshare.auth.ShareListener;
import com.dratetia.support.clwebview.CLWebCallBackMessage;

import java.util.Map;

class WxLoginListener implements ShareListener {
    final JsBridgeHandler bridge;
    final CLWebCallBackMessage callback;

    WxLoginListener(JsBridgeHandler bridge, CLWebCallBackMessage callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public void onComplete(Bundle bundle) {
        // An empty token fails the same way as a missing bundle.
        if (bundle == null ||
                TextUtils.isEmpty(bundle.getString("access_token"))) {
            bridge.loadingTips.showFailure("授权失败");
            return;
        }

        String token = bundle.getString("access_token");
        String unionid = bundle.getString("unionid");
        String openid = bundle.getString("openid");

        // The bind request carries the app id plus the three values read from the bundle. unionid
        // and openid may be null if the bundle lacks them.
        Map<String, String> params = new com.dratetia.support.cldata.RequestParams();
        params.put("wxappid", "YOUR_WECHAT_APP_ID");
        params.put("access_token", token);
        params.put("unionid", unionid);
        params.put("openid", openid);

        // The tip switches to a binding message. WxBindCallback then dismisses it or replaces it
        // with a failure.
        bridge.loadingTips.showLoading("正在绑定...");
        com.dratetia.support.cldata.ApiFactory.create(WeixinBindApi.class).bindWeixin(params)
                .enqueue(new WxBindCallback(this));
    }

    @Override
    public void onError(int err, String errMsg) {
        // The numeric error is shown in the tip text and is not passed to the page.
        bridge.loadingTips.showFailure("授权出错,错误码：" + err + ",请重试");
    }

    @Override
    public void onCancel() {
        bridge.loadingTips.showFailure("授权被取消");
    }
}
