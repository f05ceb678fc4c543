/*
 * Reports whether the device declares the camera system feature, checked through the package
 * manager.
 */
package com.dratetia.support.photomaster.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.RestrictTo;

/**
 * camera util
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CameraUtils {

    public static boolean hasCamera(Context context){
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

}
