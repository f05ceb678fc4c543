package com.dratetia.support.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dratetia.support.permission.listener.PermissionRequestCallback;
import com.dratetia.support.permission.listener.PermissionResultListener;
import com.dratetia.support.permission.listener.PermissionStatusListener;
import com.dratetia.support.permission.model.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check what is granted, ask the system for what is not (the answer comes
 * back through {@link PermissionDispatcher#onRequestPermissionsResult}).
 */
public class PermissionHelper {

    public static boolean isGranted(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells the granted ones (when any) and then the missing ones (when any); asks nothing.
     */
    public static void check(@NonNull Context context, @NonNull String[] permissions, @NonNull PermissionResultListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(context, permission) ? granted : denied).add(permission);
        }
        if (!granted.isEmpty()) {
            listener.onGranted(granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            listener.onDenied(denied.toArray(new String[0]));
        }
    }

    /**
     * Asks the system for those not granted yet; granted ones are answered at once.
     */
    public static void request(@NonNull Activity activity, @NonNull String[] permissions, @NonNull PermissionRequestCallback callback) {
        final List<PermissionInfo> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(new PermissionInfo(permission, true, false));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(granted);
            callback.onFinish();
            return;
        }
        int code = PermissionDispatcher.register(answers -> {
            List<PermissionInfo> rationale = new ArrayList<>();
            List<PermissionInfo> deniedForever = new ArrayList<>();
            for (PermissionInfo info : answers) {
                if (info.granted) {
                    granted.add(info);
                } else if (info.shouldShowRationale) {
                    rationale.add(info);
                } else {
                    deniedForever.add(info);
                }
            }
            if (!rationale.isEmpty()) callback.onRationale(rationale);
            if (!granted.isEmpty()) callback.onGranted(granted);
            if (!deniedForever.isEmpty()) callback.onDeniedForever(deniedForever);
            callback.onFinish();
        });
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code);
    }

    /**
     * Asks for one permission.
     */
    public static void requestSingle(@NonNull Activity activity, @NonNull String permission, @NonNull PermissionStatusListener listener) {
        if (isGranted(activity, permission)) {
            listener.onGranted(new PermissionInfo(permission, true, false));
            return;
        }
        int code = PermissionDispatcher.register(answers -> {
            PermissionInfo info = answers.isEmpty() ? new PermissionInfo(permission) : answers.get(0);
            if (info.granted) {
                listener.onGranted(info);
            } else if (info.shouldShowRationale || answers.isEmpty()) {
                listener.onDenied(info);
            } else {
                listener.onDeniedForever(info);
            }
        });
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
    }
}
