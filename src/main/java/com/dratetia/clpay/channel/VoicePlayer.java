package com.dratetia.clpay.channel;

import android.text.TextUtils;

/**
 * Reads the answer of Alipay's PayTask.pay: "resultStatus={9000};memo={...};result={...}".
 * 9000 paid, 8000 being processed, 4000 failed, 6001 cancelled, 6002 network error, 6004 unknown.
 */
public class VoicePlayer {
    private final String raw;
    private String resultStatus;
    private String message;
    private String result;

    public VoicePlayer(String raw) {
        this.raw = raw;
    }

    public void parse() {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                message = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
