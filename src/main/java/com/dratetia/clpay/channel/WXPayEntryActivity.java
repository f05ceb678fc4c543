/*
 * Receives WeChat SDK callbacks and turns a pay response into one PayCallbackHelper dispatch,
 * which reports to the PayContext listener and resets PayContext. The SDK handle is built from the
 * channel key in PayContext, so that key must still be set when this activity starts. Every
 * response closes the activity.
 */
package com.dratetia.clpay.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.clpay.data2.ClLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    private PayCallbackHelper callbackHelper = new PayCallbackHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), PayContext.getChannelKey(), true);
        wxApi.handleIntent(getIntent(), this);
    }

    /**
     * setIntent keeps getIntent in step when an existing instance is reused, and the new intent
     * goes to the SDK just like the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: pay response
        if (baseResp.getType() == 5) {
            // Case order does not change matching: ERR_OK gives success and ERR_USER_CANCEL gives
            // cancel. ERR_COMM and any other code log errStr and report WECHATFAIL.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    callbackHelper.dispatchSuccess(PayChannel.WECHAT);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                // Other error codes are reported as a failed payment too.
                default:
                    ClLog.error(baseResp.errStr);
                    callbackHelper.dispatchError(PayChannel.WECHAT, PayErrorCode.WECHATFAIL.getCode(), PayErrorCode.WECHATFAIL.toString());
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callbackHelper.dispatchCancel(PayChannel.WECHAT);
                    break;
            }
        }

        finish();
    }
}
