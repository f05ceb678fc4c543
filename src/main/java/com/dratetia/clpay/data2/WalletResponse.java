package com.dratetia.clpay.data2;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The pay server's answer to the user's wallet: {"code":"1","message":"...",
 * "data":{"balance":"12.50","refund":"3.00"}}: the balance ({@link #getData()}) and the refund
 * amount that can be turned into balance ({@link #getParams()}).
 */
public class WalletResponse extends ApiResponse {
    private String data;
    private String params;

    public WalletResponse(String response) {
        super(response);
        try {
            JSONObject root = (JSONObject) new JSONTokener(response).nextValue();
            JSONObject body = root.optJSONObject("data");
            if (body != null) {
                data = body.has("balance") ? body.optString("balance") : null;
                params = body.has("refund") ? body.optString("refund") : null;
            }
        } catch (Exception e) {
            ClLog.error(e);
        }
    }

    public String getData() {
        return data;
    }

    public String getParams() {
        return params;
    }
}
