/*
 * Receives the access-token reply after the user confirms the permission dialog. On code 0 with a
 * data map, it copies the token fields into the page callback held by AuthResultCallback.
 * Otherwise it copies the server's code and message. A missing body or a transport failure gives
 * status 8002. Every path pushes the callback through the bridge and then dismisses the dialog, so
 * the dialog stays on screen until the request has ended.
 */
package cn.branonex.newenergycar.ui.common.browser;

import cn.branonex.newenergycar.model.DataResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Map;

class ConfirmResultCallback implements Callback<DataResponse<Map<String, String>>> {

    final ConfirmClickListener confirmClick;

    ConfirmResultCallback(ConfirmClickListener confirmClick) {
        this.confirmClick = confirmClick;
    }

    @Override
    public void onResponse(Call<DataResponse<Map<String, String>>> call, Response<DataResponse<Map<String, String>>> response) {
        DataResponse<Map<String, String>> dataResponse = response.body();
        if (dataResponse == null) {
            // The HTTP status goes into the exception text, for example "HTTP 500". onFailure
            // reports 8002 whatever the throwable holds.
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        Map<String, String> result = dataResponse.getData();
        // The map must be present as well as code 0. A code-0 reply without data falls through to
        // the error branch and reports code 0 with the server's message.
        if (dataResponse.getCode() == 0 && result != null) {
            String token = result.get("access_token");
            String unionuid = result.get("unionUID");
            String expires = result.get("expires");

            // openID and unionUID both carry the value read from the unionUID key.
            confirmClick.authListener.callback.put("openID", unionuid);
            confirmClick.authListener.callback.put("unionUID", unionuid);
            confirmClick.authListener.callback.put("accessToken", token);
            confirmClick.authListener.callback.put("expires", expires);
            confirmClick.authListener.bridge.pushResult(confirmClick.authListener.callback);
        } else {
            confirmClick.authListener.callback.setStatus(dataResponse.getCode());
            confirmClick.authListener.callback.setMessage(dataResponse.getMessage());
            confirmClick.authListener.bridge.pushResult(confirmClick.authListener.callback);
        }

        confirmClick.dialog.dismiss();
    }

    @Override
    public void onFailure(Call<DataResponse<Map<String, String>>> call, Throwable th) {
        confirmClick.authListener.callback.setStatus(8002);
        confirmClick.authListener.callback.setMessage("网络错误，请稍后重试");
        confirmClick.authListener.bridge.pushResult(confirmClick.authListener.callback);

        confirmClick.dialog.dismiss();
    }
}
