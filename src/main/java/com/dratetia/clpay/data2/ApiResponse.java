/*
 * Parses a server reply string into its code and message fields. An absent key leaves its field
 * null. Any failure, including input that is not a JSON object, is caught and printed, so
 * construction never throws and both getters may return null.
 */
package com.dratetia.clpay.data2;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiResponse {
    private String code;
    private String message;

    public ApiResponse(String s) {
        try {
            JSONObject json = (JSONObject)(new JSONTokener(s)).nextValue();
            if (json.has("code")) {
                this.setCode(json.optString("code"));
            }

            if (json.has("message")) {
                this.setMessage(json.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
