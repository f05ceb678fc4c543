package com.dratetia.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.dratetia.support.permission.model.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the system's answer (Activity.onRequestPermissionsResult) back to the request that
 * PermissionHelper made with the same request code.
 */
public class PermissionDispatcher {

    interface Receiver {
        void onResult(List<PermissionInfo> answers);
    }

    private static int nextCode = 0x3A00;
    private static final android.util.SparseArray<Receiver> pending = new android.util.SparseArray<>();

    static synchronized int register(Receiver receiver) {
        int code = nextCode++;
        if (nextCode > 0x3AFF) {
            nextCode = 0x3A00;
        }
        pending.put(code, receiver);
        return code;
    }

    /**
     * Call from the activity's onRequestPermissionsResult; codes that no request here made are
     * left alone.
     */
    public static void onRequestPermissionsResult(@NonNull Activity activity, int requestCode,
                                                  @NonNull String[] permissions, @NonNull int[] grantResults) {
        Receiver receiver;
        synchronized (PermissionDispatcher.class) {
            receiver = pending.get(requestCode);
            pending.remove(requestCode);
        }
        if (receiver == null) {
            return;
        }
        List<PermissionInfo> answers = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            answers.add(new PermissionInfo(permissions[i], granted, rationale));
        }
        receiver.onResult(answers);
    }
}
