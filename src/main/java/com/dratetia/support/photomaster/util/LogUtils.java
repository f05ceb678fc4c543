/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.dratetia.support.photomaster.util;

import android.util.Log;

import androidx.annotation.RestrictTo;

/**
 * Log
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogUtils {

    public static void logError(String log){
        Log.e("CLPhotoMaster", log);
    }

}
