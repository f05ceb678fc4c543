package com.dratetia.clpay.data2;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The pay server's answer to a captcha request:
 * {"code":"1","message":"...","data":{"verify_token":"...","phone":"138****0000"}}.
 */
public class VerifyResponse extends ApiResponse {
    private String verifyToken;
    private String maskedPhone;

    public VerifyResponse(String response) {
        super(response);
        try {
            JSONObject root = (JSONObject) new JSONTokener(response).nextValue();
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                verifyToken = data.has("verify_token") ? data.optString("verify_token") : null;
                maskedPhone = data.has("phone") ? data.optString("phone") : null;
            }
        } catch (Exception e) {
            ClLog.error(e);
        }
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public String getMaskedPhone() {
        return maskedPhone;
    }
}
