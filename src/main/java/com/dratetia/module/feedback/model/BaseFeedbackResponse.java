package com.dratetia.module.feedback.model;

/**
 * Envelope of the feedback service's answers: code 1 is success.
 */
public class BaseFeedbackResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
