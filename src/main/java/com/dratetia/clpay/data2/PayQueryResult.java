/*
 * Parses a payment-status reply into code, message and a pay_success flag. paySuccess is true only
 * when data.pay_success reads as the string "true", so "1" or a missing key leaves it false. Parse
 * errors are caught and printed, keeping whatever fields were set before the failure.
 */
package com.dratetia.clpay.data2;

import android.text.TextUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PayQueryResult {
    private String code;
    private String message;
    private boolean paySuccess;

    public PayQueryResult(String s) {
        try {
            JSONObject json = (JSONObject)(new JSONTokener(s)).nextValue();
            if (json.has("code")) {
                this.setCode(json.optString("code"));
            }

            if (json.has("message")) {
                this.setMessage(json.optString("message"));
            }

            if (json.has("data")) {
                // If data is present but not an object, optJSONObject returns null and the next
                // call throws; the catch absorbs it, and code and message are already set by then.
                JSONObject dataObj = json.optJSONObject("data");
                if (dataObj.has("pay_success")) {
                    if (TextUtils.equals("true", dataObj.optString("pay_success"))) {
                        this.setPaySuccess(true);
                    } else {
                        this.setPaySuccess(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setCode(String code) {
        this.code = code;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    public void setPaySuccess(boolean success) {
        this.paySuccess = success;
    }

    public boolean isPaySuccess() {
        return this.paySuccess;
    }

    public String getCode() {
        return this.code;
    }
}
