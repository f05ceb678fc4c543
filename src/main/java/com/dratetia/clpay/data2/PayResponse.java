package com.dratetia.clpay.data2;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The pay server's answer to a cashier pay request:
 * {"code":"1","message":"...","data":{"status":"success","channel_key":"...","pay_params":...,"pay_data":"..."}}.
 * status "success" means the wallet paid it all; otherwise pay_params (or pay_data) go to the
 * channel's SDK. A value that is not text (an object) is kept as its JSON text.
 */
public class PayResponse extends ApiResponse {
    private String status;
    private String channelKey;
    private String payParams;
    private String payData;

    public PayResponse(String response) {
        super(response);
        try {
            JSONObject root = (JSONObject) new JSONTokener(response).nextValue();
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                status = data.has("status") ? data.optString("status") : null;
                channelKey = data.has("channel_key") ? data.optString("channel_key") : null;
                payParams = data.has("pay_params") ? data.optString("pay_params") : null;
                payData = data.has("pay_data") ? data.optString("pay_data") : null;
            }
        } catch (Exception e) {
            ClLog.error(e);
        }
    }

    public String getStatus() {
        return status;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getPayParams() {
        return payParams;
    }

    public String getPayData() {
        return payData;
    }
}
