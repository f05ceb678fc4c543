/*
 * Starts a WeChat payment. startPay checks for an activity, a channel key, an installed WeChat and
 * a high enough API level; sendPayRequest then turns the server's JSON into a PayReq and sends it.
 * Each failed check logs and dispatches its own PayErrorCode through PayCallbackHelper, which also
 * resets PayContext. A missing activity returns silently with no dispatch. A sent request
 * dispatches nothing here; its result comes back later as an SDK pay response.
 */
package com.dratetia.clpay.channel;

import android.text.TextUtils;

import com.dratetia.clpay.data2.ClLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WechatPayHandler extends PayHandler {
    /**
     * Stays null until startPay creates it, so sendPayRequest must only run after that.
     */
    private IWXAPI wxApi = null;
    private PayCallbackHelper callbackHelper = new PayCallbackHelper();

    private void sendPayRequest(String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject wxParams = new JSONObject(params);
                // Any retcode key, whatever its value, marks the reply as a server error rather
                // than order parameters.
                if (!wxParams.has("retcode")) {
                    PayReq req = new PayReq();
                    // optString turns each missing field into an empty string, so an incomplete
                    // reply is still sent as is.
                    req.appId = wxParams.optString("appid");
                    req.partnerId = wxParams.optString("partnerid");
                    req.prepayId = wxParams.optString("prepayid");
                    req.nonceStr = wxParams.optString("noncestr");
                    req.timeStamp = wxParams.optString("timestamp");
                    req.packageValue = wxParams.optString("package");
                    req.sign = wxParams.optString("sign");
                    req.extData = "app data";
                    wxApi.sendReq(req);
                } else {
                    // 服务器端错误
                    ClLog.error(wxParams.optString("retmsg"));
                    callbackHelper.dispatchError(PayChannel.WECHAT, PayErrorCode.WECHATFAIL.getCode(), PayErrorCode.WECHATFAIL.toString());
                }
            } else {
                // 服务器请求错误
                ClLog.error("wechat服务器请求错误");
                callbackHelper.dispatchError(PayChannel.WECHAT, PayErrorCode.WECHATNETERROR.getCode(), PayErrorCode.WECHATNETERROR.toString());
            }
        } catch (Exception e) {
            ClLog.error("wechat服务器请求错误");
            callbackHelper.dispatchError(PayChannel.WECHAT, PayErrorCode.WECHATNETERROR.getCode(), PayErrorCode.WECHATNETERROR.toString());
        }
    }

    @Override
    public void startPay(String params) {
        if (PayContext.getActivity() == null) {
            return;
        }

        if (!TextUtils.isEmpty(PayContext.getChannelKey())) {
            wxApi = WXAPIFactory.createWXAPI(PayContext.getActivity().getApplicationContext(),
                    PayContext.getChannelKey(), true);
            wxApi.registerApp(PayContext.getChannelKey());
            if (wxApi.isWXAppInstalled()) {
                // 检测支付是否支持通过Api
                boolean isSupported = wxApi.getWXAppSupportAPI() >= 570425345;
                if (!isSupported) {
                    ClLog.error("此微信版本不支持支付");
                    callbackHelper.dispatchError(PayChannel.WECHAT, PayErrorCode.WECHATNOPAYSUPPORTED.getCode(),
                            PayErrorCode.WECHATNOPAYSUPPORTED.toString());
                    return;
                }

                sendPayRequest(params);
            } else {
                // 没有安装微信
                ClLog.error("未安装微信");
                callbackHelper.dispatchError(PayChannel.WECHAT, PayErrorCode.NOWECHATINSTALL.getCode(), PayErrorCode.NOWECHATINSTALL.toString());
            }
        } else {
            // 没有配置微信支付
            ClLog.error("没有配置微信支付");
            callbackHelper.dispatchError(PayChannel.WECHAT, PayErrorCode.NOWECHATINITCONFIG.getCode(), PayErrorCode.NOWECHATINITCONFIG.toString());
        }
    }
}
