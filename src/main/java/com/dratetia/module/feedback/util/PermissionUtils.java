package com.dratetia.module.feedback.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dratetia.support.clutils.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Checks whether the given context holds all of the given permissions.
     *
     * @param context     an activity or any other context
     * @param permissions permissions to check
     * @return true only if every permission is granted
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        if (permissions.length <= 0) {
            Logger.warn("WTF! no permission?");
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                Logger.error("no permission: " + permission);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the permissions and gets the denied ones in a list.
     *
     * @param context     an activity or any other context
     * @param permissions permissions to check
     * @return the denied permissions, or null if no permission was given
     */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        if (permissions.length <= 0) {
            Logger.warn("WTF! no permission?");
            return null;
        }
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Requests the given permissions. The result is delivered to
     * {@link Activity#onRequestPermissionsResult(int, String[], int[])} of the caller.
     *
     * @param activity    caller
     * @param requestCode code passed back with the result
     * @param permissions permissions to be requested
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (permissions.length <= 0) {
            Logger.warn("WTF! no permission?");
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Requests all of the given permissions if any of them is not granted yet.
     *
     * @param activity    caller
     * @param requestCode see {@link android.app.Activity#requestPermissions(String[], int)}
     * @param permissions needed permissions
     */
    public static void requestPermissionsIfNeeded(Activity activity, int requestCode, String... permissions) {
        List<String> list = getDeniedPermissions(activity, permissions);
        if (list != null && !list.isEmpty()) {
            requestPermissions(activity, requestCode, permissions);
        }
    }
}
