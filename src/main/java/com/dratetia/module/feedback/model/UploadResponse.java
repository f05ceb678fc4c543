package com.dratetia.module.feedback.model;

/**
 * Answer of the picture upload: code 0 and the url the picture is served under.
 */
public class UploadResponse {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return data == null ? null : data.url;
    }

    private static class Data {
        String url;
    }
}
