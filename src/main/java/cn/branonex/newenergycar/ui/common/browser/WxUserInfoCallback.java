/*
 * The last step of the WeChat bind chain reads the account info after a successful bind and
 * answers the page callback that WxLoginListener holds. Code 1 with data returns uid, oauthid and
 * unionid with status 1. Code 1 without data restarts authorization through wxAuthorize. Any other
 * reply, or a missing body, returns status -1. It handles the reply the same way
 * JsBridgeHandler.wxBindInfo does.
 */
package cn.branonex.newenergycar.ui.common.browser;

import com.dratetia.support.cldata.cache.DefaultCallback;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

class WxUserInfoCallback extends DefaultCallback<JsonObject> {

    final WxBindCallback bindCallback;

    WxUserInfoCallback(WxBindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        if (body != null && body.has("code") && body.get("code").getAsInt() == 1) {
            if (body != null && body.has("code") && body.get("code").getAsInt() == 1) {
                if (body.has("data")) {
                    // Each of uid, oauthid and unionid must be present in data, since get returns
                    // null for a missing member.
                    JsonObject json = body.getAsJsonObject("data");
                    bindCallback.loginListener.callback.setStatus(1);
                    bindCallback.loginListener.callback.put("uid", json.get("uid").getAsString());
                    bindCallback.loginListener.callback.put("oauthid", json.get("oauthid").getAsString());
                    bindCallback.loginListener.callback.put("unionid", json.get("unionid").getAsString());
                    bindCallback.loginListener.bridge.pushResult(bindCallback.loginListener.callback);
                } else {
                    // Without data, the account is treated as still unbound and authorization
                    // starts again with the same page callback.
                    bindCallback.loginListener.bridge.wxAuthorize(bindCallback.loginListener.callback);
                }
            }
        } else {
            bindCallback.loginListener.callback.setStatus(-1);
            bindCallback.loginListener.bridge.pushResult(bindCallback.loginListener.callback);
        }
    }
}
