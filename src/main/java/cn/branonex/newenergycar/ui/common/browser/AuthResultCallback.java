/*
 * Handles the server's reply to the authorize request that JsBridgeHandler.authorize sends, and
 * routes it one of three ways. Codes 0 and 9004 open a PermissionDialog whose confirm and reject
 * buttons lead on to ConfirmClickListener and RejectClickListener. Code 9000 returns the token
 * fields to the page at once. Any other code, a missing body or a transport failure ends in an
 * error result pushed through the bridge. The callback and bridge fields are package-visible
 * because the dialog listeners and ConfirmResultCallback reach the page callback and the bridge
 * through this object.
 */
package cn.branonex.newenergycar.ui.common.browser;

import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.auth.AuthInfo;
import cn.branonex.newenergycar.widget.dialog.PermissionDialog;

import com.dratetia.support.clwebview.CLWebCallBackMessage;

import retrofit2.Callback;
import retrofit2.Response;

class AuthResultCallback implements Callback<DataResponse<AuthInfo>> {

    /**
     * The page's pending authorize callback, answered by whichever path finishes the flow.
     */
    final CLWebCallBackMessage callback;
    final JsBridgeHandler bridge;

    AuthResultCallback(JsBridgeHandler bridge, CLWebCallBackMessage callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<DataResponse<AuthInfo>> call, Response<DataResponse<AuthInfo>> response) {
        DataResponse<AuthInfo> dataResponse = response.body();
        // A null body is reported like a transport failure. Retrofit leaves the body null for a
        // non-2xx reply, for example. The page then gets status 8002, and the throwable passed on
        // is null.
        if (dataResponse == null) {
            onFailure(call, null);
            return;
        }
        int code = dataResponse.getCode();

        if (code == 0 || code == 9004) {
            // 二次确认
            PermissionDialog permission = new PermissionDialog(bridge.appContext, dataResponse.data);
            permission.setRightClickListener(new ConfirmClickListener(this, permission));
            permission.setLeftClickListener(new RejectClickListener(this, permission));

            permission.show();
        } else if (code == 9000) {
            String token = dataResponse.data.access_token;
            String unionuid = dataResponse.data.unionUID;
            String expires = dataResponse.data.expires;

            // Only these three fields are added. The status is left as the message already holds
            // it.
            callback.put("unionUID", unionuid);
            callback.put("accessToken", token);
            callback.put("expires", expires);
            bridge.pushResult(callback);
        } else {
            callback.setStatus(dataResponse.getCode());
            callback.setMessage(dataResponse.getMessage());
            bridge.pushResult(callback);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<DataResponse<AuthInfo>> call, Throwable th) {
        // Status 8002 with a fixed retry message, whatever the throwable was.
        callback.setStatus(8002);
        callback.setMessage("网络错误，请稍后重试");
        bridge.pushResult(callback);
    }
}
