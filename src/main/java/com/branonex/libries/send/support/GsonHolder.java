/*
 * Lazily creates one shared Gson that formats Dates as yyyy-MM-dd and returns that same instance
 * on later getGson calls.
 */
package com.branonex.libries.send.support;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GsonHolder {

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        }
        return gson;
    }

}
