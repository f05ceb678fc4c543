package com.dratetia.module.feedback.model;

/**
 * Answer of feedBack/isReadCheck: how many replies the user has not read yet.
 */
public class ReadCheckResponse extends BaseFeedbackResponse {
    private Data data;

    public int getUnread() {
        return data == null ? 0 : data.unread;
    }

    private static class Data {
        int unread;
    }
}
