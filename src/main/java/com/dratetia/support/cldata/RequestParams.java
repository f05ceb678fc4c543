package com.dratetia.support.cldata;

import java.util.HashMap;
import java.util.Map;

/**
 * The query or form parameters of one request, handed to a Retrofit method as its
 * {@code @QueryMap} or {@code @FieldMap}. Numbers are put as their decimal text; a null value is
 * left out (Retrofit refuses null values).
 */
public class RequestParams extends HashMap<String, String> {

    public RequestParams() {
    }

    public RequestParams(Map<String, String> params) {
        super();
        if (params != null) {
            putAll(params);
        }
    }

    @Override
    public String put(String key, String value) {
        if (value == null) {
            return remove(key);
        }
        return super.put(key, value);
    }

    public String put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public String put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    @Override
    public void putAll(Map<? extends String, ? extends String> m) {
        for (Map.Entry<? extends String, ? extends String> e : m.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }
}
