package com.branonex.libries.send.model;

/**
 * 发帖、回帖、音频上传的应答：code（发帖回帖以 1 为成功，上传以 0），msg，data。
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
