package com.dratetia.clpay.data2;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The pay server's answer to the user's wallet: {"code":"1","message":"...",
 * "data":{"balance":"12.50","refund":"3.00"}}: the balance ({@link #getData()}) and the refund
 * amount that can be turned into balance ({@link #getParams()}).
 */
public class WalletResponse {
    private String code;
    private String message;
    private String data;
    private String params;

    public WalletResponse(String response) {
        try {
            JSONObject root = (JSONObject) new JSONTokener(response).nextValue();
            code = root.has("code") ? root.optString("code") : null;
            message = root.has("message") ? root.optString("message") : null;
            JSONObject body = root.optJSONObject("data");
            if (body != null) {
                data = body.has("balance") ? body.optString("balance") : null;
                params = body.has("refund") ? body.optString("refund") : null;
            }
        } catch (Exception e) {
            ClLog.error(e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public String getParams() {
        return params;
    }
}
