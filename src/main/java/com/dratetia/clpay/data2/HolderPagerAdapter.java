package com.dratetia.clpay.data2;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The pay server's answer to an order's pay data (PayManager):
 * {"code":"1","message":"...","data":{"channel_key":"...","pay_params":...,"order_data":"..."}};
 * data may also be the pay string itself. pay_params is what the channel's SDK gets (an Alipay
 * order string, WeChat's signed fields, a UnionPay trade number), order_data what a web channel
 * (YWT) gets.
 */
public class HolderPagerAdapter extends ApiResponse {
    private String channelKey;
    private String payString;
    private String orderData;

    public HolderPagerAdapter(String response) {
        super(response);
        try {
            JSONObject root = (JSONObject) new JSONTokener(response).nextValue();
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                channelKey = data.has("channel_key") ? data.optString("channel_key") : null;
                payString = data.has("pay_params") ? data.optString("pay_params") : null;
                orderData = data.has("order_data") ? data.optString("order_data") : null;
            } else if (root.has("data")) {
                payString = root.optString("data");
            }
        } catch (Exception e) {
            ClLog.error(e);
        }
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getPayString() {
        return payString;
    }

    public String getOrderData() {
        return orderData;
    }
}
