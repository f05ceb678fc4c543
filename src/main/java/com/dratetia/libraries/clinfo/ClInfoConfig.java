package com.dratetia.libraries.clinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ClInfoConfig {

    /**
     * DratetiaCourierServer sets this from the courier app info, and it stays null until then.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    // 0、线上环境 1、预发布环境 2、测试环境
    public static int environment;

    public static final Map<String, String> params = new HashMap<>();

    public static String getParam(String key) {
        // A null or empty key returns null without touching the map.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return params.get(key);
    }

}
