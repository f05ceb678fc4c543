/*
 * Common response fields. getMsg returns msg, or the private message field when msg is null or
 * empty.
 */
package com.dratetia.libraries.clinfo.model.base;

import android.text.TextUtils;

public class BaseResponse {
    public int code;
    public String msg;
    public int error_code;
    private String message;

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? message : msg;
    }
}
