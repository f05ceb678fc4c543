package com.dratetia.support.cldata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson of the app, used by the Retrofit converter and by the code that parses json itself.
 */
public final class GsonProvider {

    private static volatile Gson gson;

    private GsonProvider() {
    }

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonProvider.class) {
                if (gson == null) {
                    gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
                }
            }
        }
        return gson;
    }
}
