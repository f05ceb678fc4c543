package com.dratetia.support.cldata;

import java.util.HashMap;

/**
 * The query or form parameters of one request, handed to a Retrofit method as its
 * {@code @QueryMap} or {@code @FieldMap}. Numbers are put as their decimal text.
 */
public class RequestParams extends HashMap<String, String> {

    public String put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public String put(String key, long value) {
        return put(key, String.valueOf(value));
    }
}
