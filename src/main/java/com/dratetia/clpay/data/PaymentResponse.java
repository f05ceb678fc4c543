/*
 * Parses a payment server reply from a JSON string into public fields. The top-level code and
 * message are copied as text, and the data object supplies one payload per channel plus an
 * optional discount object that uses the same channel keys. A field stays null when its key is
 * absent. Any parse error is printed and swallowed, which leaves only what was read before it.
 */
package com.dratetia.clpay.data;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PaymentResponse {
    public String code;
    public String message;
    /**
     * Filled from the android_pay key, not from a key of its own name.
     */
    public String fallbackPayload;

    public String alipay;
    public String weixin;
    public String cmbYwt;
    public String unionWidget;
    public String huafei;

    public String discountAlipay;
    public String discountWeixin;
    public String discountCmbYwt;
    public String discountUnionWidget;
    public String discountAndroidPay;
    public String discountHuafei;

    public String rawData;

    public PaymentResponse(String response) {
        try {
            // A reply whose top level is not a JSON object fails the cast and is caught, leaving
            // every field null.
            JSONObject root = (JSONObject) new JSONTokener(response).nextValue();
            // Callers compare code with "1"; optString turns a numeric code such as 1 into "1".
            if (root.has("code")) {
                this.code = root.optString("code");
            }
            if (root.has("message")) {
                this.message = root.optString("message");
            }
            if (root.has("data")) {
                String text = root.optString("data");
                // If data is present but is not an object, optJSONObject returns null and the
                // following has() throws; the catch then leaves every channel field null.
                JSONObject responseJSON = root.optJSONObject("data");
                if (responseJSON.has("alipay")) {
                    this.alipay = responseJSON.optString("alipay");
                }
                if (responseJSON.has("weixin")) {
                    this.weixin = responseJSON.optString("weixin");
                }
                if (responseJSON.has("cmb_ywt")) {
                    this.cmbYwt = responseJSON.optString("cmb_ywt");
                }
                if (responseJSON.has("union_widget")) {
                    this.unionWidget = responseJSON.optString("union_widget");
                }
                if (responseJSON.has("android_pay")) {
                    this.fallbackPayload = responseJSON.optString("android_pay");
                }

                if (responseJSON.has("huafei")) {
                    this.huafei = responseJSON.optString("huafei");
                }

                // Example: {"code":"1","data":{"alipay":"x","discount":{"weixin":"0.5"}}} yields
                // code "1", alipay "x" and discountWeixin "0.5", with every other field null.
                if (responseJSON.has("discount")) {
                    JSONObject discountJSON = responseJSON.optJSONObject("discount");
                    if (discountJSON.has("alipay")) {
                        this.discountAlipay = discountJSON.optString("alipay");
                    }
                    if (discountJSON.has("weixin")) {
                        this.discountWeixin = discountJSON.optString("weixin");
                    }
                    if (discountJSON.has("cmb_ywt")) {
                        this.discountCmbYwt = discountJSON.optString("cmb_ywt");
                    }
                    if (discountJSON.has("union_widget")) {
                        this.discountUnionWidget = discountJSON.optString("union_widget");
                    }
                    if (discountJSON.has("android_pay")) {
                        this.discountAndroidPay = discountJSON.optString("android_pay");
                    }
                    if (discountJSON.has("huafei")) {
                        this.discountHuafei = discountJSON.optString("huafei");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
