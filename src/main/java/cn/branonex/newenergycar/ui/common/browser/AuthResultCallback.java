package cn.branonex.newenergycar.ui.common.browser;

import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.auth.AuthInfo;
import cn.branonex.newenergycar.widget.dialog.PermissionDialog;

import com.dratetia.support.clwebview.b;

import retrofit2.Callback;
import retrofit2.Response;

class AuthResultCallback implements Callback<DataResponse<AuthInfo>> {

    final b callback;
    final JsBridgeHandler bridge;

    AuthResultCallback(JsBridgeHandler bridge, b callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<DataResponse<AuthInfo>> call, Response<DataResponse<AuthInfo>> response2) {
        DataResponse<AuthInfo> dataResponse = response2.body();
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

            callback.a("unionUID", unionuid);
            callback.a("accessToken", token);
            callback.a("expires", expires);
            bridge.pushResult(callback);
        } else {
            callback.a(dataResponse.getCode());
            callback.a(dataResponse.getMessage());
            bridge.pushResult(callback);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<DataResponse<AuthInfo>> call, Throwable th) {
        callback.a(8002);
        callback.a("网络错误，请稍后重试");
        bridge.pushResult(callback);
    }
}
