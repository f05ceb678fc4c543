/*
 * Asks the user for one runtime permission through PermissionHelper and reports a boolean to the
 * caller. A grant reports true. A plain denial shows a non-cancelable dialog: its cancel button
 * reports false, and its other button starts the whole request again. A permanent denial shows a
 * dialog where both buttons report false, and one of them also opens this app's system settings
 * page.
 */
package com.branonex.libries.send.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.dratetia.support.permission.PermissionHelper;
import com.dratetia.support.permission.listener.PermissionStatusListener;
import com.dratetia.support.permission.model.PermissionInfo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PermissionRequester {

    /**
     * The context must be an Activity, because it is cast for requestSingle and also used for the
     * dialogs; any other Context throws ClassCastException here.
     */
    public static void requestPermission(@NonNull Context context, @NonNull String permission, String labelName, @NonNull PermissionCallback callback) {
        PermissionHelper.requestSingle((Activity) context, permission, new PermissionStatusListener() {
            @Override
            public void onGranted(PermissionInfo permissionInfo) {
                callback.onResult(true);
            }

            @Override
            public void onDenied(PermissionInfo permissionInfo) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setTitle(String.format("请允许获取%s", labelName));
                builder.setMessage(String.format("我们需要获取%s,否则您将无法正常使用。", labelName));
                builder.setNegativeButton("取消", (dialog, which) -> {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                });
                // The retry passes along the same callback, so it is called only when the repeated
                // request ends in a grant or a refusal.
                builder.setPositiveButton("去授权", (dialog, which) -> {
                    requestPermission(context, permission, labelName, callback);
                });
                builder.create().show();
            }

            @Override
            public void onDeniedForever(PermissionInfo permissionInfo) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setTitle(String.format("请允许获取%s", labelName));
                builder.setMessage(String.format("由于%s无法获取%s，不能正常运行，请开启权限后再使用。\n设置路径：系统设置->%s->权限", AppUtils.getAppName(context), labelName, AppUtils.getAppName(context)));
                builder.setNegativeButton("拒绝", (dialog, which) -> {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                });
                // Reports false before leaving for settings, because a grant made on that page is
                // not observed by this flow; the caller must request again to learn it.
                builder.setPositiveButton("去设置", (dialog, which) -> {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                });
                builder.create().show();
            }
        });
    }

    @FunctionalInterface
    public interface PermissionCallback {
        public void onResult(boolean granted);
    }
}
