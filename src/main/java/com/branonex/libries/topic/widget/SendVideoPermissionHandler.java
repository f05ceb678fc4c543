/*
 * Reacts to the outcome of a permission request made for recording from a SendVideoView. When at
 * least two permissions come back granted and the view reports its video hidden, it launches
 * RecordActivity with an empty argument. On a permanent denial it shows a dialog that cannot be
 * cancelled, explains that permissions must be enabled and offers a jump to the app's system
 * settings page. The rationale and finish callbacks do nothing.
 */
package com.branonex.libries.topic.widget;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.dratetia.support.permission.listener.PermissionRequestCallback;
import com.dratetia.support.permission.model.PermissionInfo;
import com.branonex.libries.send.support.AppUtils;
import com.branonex.libries.topic.RecordActivity;

import java.util.List;

class SendVideoPermissionHandler implements PermissionRequestCallback {

    final SendVideoView videoView;
    final Context context;

    SendVideoPermissionHandler(SendVideoView videoView, Context context) {
        this.videoView = videoView;
        this.context = context;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onRationale(List<PermissionInfo> list) {

    }

    @Override
    public void onGranted(List<PermissionInfo> list) {
        // Requiring two grants means recording opens only once both requested permissions are
        // held; a null or shorter list does nothing.
        if (list != null && list.size() >= 2) {
            if (videoView.isVideoHidden()) {
                RecordActivity.Launcher.launch(context, "");
            }
        }
    }

    @Override
    public void onDeniedForever(List<PermissionInfo> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(videoView.getContext());
        String message = "";
        if (list.contains(Manifest.permission.RECORD_AUDIO)) {
            message += "录音";
        }
        if (list.contains(Manifest.permission.CAMERA)) {
            if (message.isEmpty()) {
                message += "相机";
            } else {
                message += "和相机";
            }
        }
        // Cancelling is disabled so the user must pick a button; the negative one only closes the
        // dialog, and the message names the app via AppUtils for the settings path.
        builder.setCancelable(false)
                .setTitle("请允许获取" + message + "权限")
                .setMessage(String.format("由于无法获取必要权限，不能正常运行，请开启权限后再使用。\n设置路径：系统设置->%s->权限",
                        AppUtils.getAppName(videoView.getContext())))
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A package: URI with this action opens this app's own details page, where
                        // its permissions can be changed.
                        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        localIntent.setData(Uri.fromParts("package", videoView.getContext().getPackageName(), null));
                        videoView.getContext().startActivity(localIntent);
                    }
                })
        .show();
    }
}
