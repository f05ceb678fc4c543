package com.dratetia.libraries.clcommunity.model.response;

import android.text.TextUtils;

/**
 * The envelope of every community answer: code 1 is success, msg (or message) says why not.
 */
public class BaseResponse {
    public int code;
    public String msg;
    public String message;

    public int getCode() {
        return code;
    }

    /** msg, or message when msg is empty */
    public String getMsg() {
        return TextUtils.isEmpty(msg) ? message : msg;
    }

    public String getMessage() {
        return getMsg();
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
