/*
 * A checked exception carrying a message and an int code that stays 0 unless setCode is called.
 * setCode returns this so it can be chained.
 */
package com.branonex.libries.topic.exception;

public class TopicException extends Exception {

    private int code;

    public TopicException(String msg) {
        super(msg);
    }

    public TopicException setCode(int code) {
        this.code = code;
        return this;
    }

    public int getCode() {
        return code;
    }
}
