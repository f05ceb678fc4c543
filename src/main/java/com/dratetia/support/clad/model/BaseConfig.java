package com.dratetia.support.clad.model;

/**
 * The status part of an ad server answer: code 0 is success, msg says why otherwise.
 */
public class BaseConfig {

    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
