/*
 * Lazily creates one default Gson instance on the first call and returns that same instance on
 * later calls.
 */
package com.dratetia.support.clchelunhelper.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
    private static Gson gson;
    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }
}
