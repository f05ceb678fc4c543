/*
 * Requests storage and phone-state permissions for an Activity and guides the user through denials
 * with dialogs. requestPermissions checks the fixed list; when all are granted the callback gets
 * true. Otherwise a PermissionDialog lists the denied ones and, on confirm, requests the whole
 * list again with a DialogPermissionListener. That listener and DialogPermissionResultListener
 * fill the dialog's granted, rationale and denied lists and call checkPending. checkPending shows
 * a rationale prompt, then a settings prompt, and reports true to the stored callback once both
 * lists are empty.
 */
package cn.branonex.newenergycar.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.branonex.newenergycar.R;

import com.dratetia.support.clutils.util.ActivityUtils;
import com.dratetia.support.permission.listener.PermissionResultListener;
import com.dratetia.support.permission.model.PermissionInfo;

import java.util.List;

public class PermissionHelper {
    /**
     * The three arrays are parallel: index 0 is storage and index 1 is phone state, and names and
     * reasons are looked up by that index.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private String[] permissionNames = {
            "存储空间",
            "设备信息"
    };

    private String[] permissionReasons = {
            "存储个人信息",
            "进行设备识别",
    };



    /**
     * The inner dialogs read this field at the moment they report, so a later requestPermissions
     * call also redirects results from dialogs still on screen.
     */
    private PermissionCallback activityCallback;


    public void requestPermissions(@NonNull final Activity activity, PermissionCallback callback) {
        activityCallback = callback;
        com.dratetia.support.permission.PermissionHelper.check(activity, permissions, new PermissionResultListener() {

            @Override
            public void onGranted(String[] grantedPermissions) {
                // onResult(true) fires only when every listed permission comes back granted; a
                // partial grant triggers no call here.
                if (grantedPermissions != null && grantedPermissions.length == permissions.length)
                    if (callback != null) callback.onResult(true);
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                // No dialog is shown when nothing was denied, or when the activity is null or
                // destroyed.
                if (deniedPermissions == null || deniedPermissions.length == 0) return;
                if (activity == null) return;
                if (ActivityUtils.isDestroyed(activity)) return;
                PermissionDialog permissionDialog = new PermissionDialog(activity, deniedPermissions);
                permissionDialog.setOnKeyListener(keyListener);
                permissionDialog.show();
            }

        });
    }

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes only the first back-key event, so back can't dismiss the dialogs this is
            // attached to; repeats and other keys pass through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * Reads the label resource id from the package info; any exception, such as a label that has
     * no resource id, returns the fixed fallback name instead.
     */
    public static String getAppLabel(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRid = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRid);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "示例应用";
        }
    }


    /**
     * A non-static inner class, so it reads the outer arrays, keyListener and activityCallback.
     * Its own permissions field holds only the denied subset. The three PermissionInfo lists start
     * as null and are filled by the listeners.
     */
    class PermissionDialog extends Dialog {
        private LinearLayout storageRow;
        private LinearLayout phoneRow;
        private LinearLayout extraRow;
        private String appName;
        private TextView confirmButton;
        public Activity activity;
        public String[] permissions;

        List<PermissionInfo> grantedPermissions;
        List<PermissionInfo> rationalePermissions;
        List<PermissionInfo> deniedPermissions;


        public PermissionDialog(@NonNull Activity activity, String[] permissions) {
            super(activity, R.style.AppPermissionDialog);
            this.activity = activity;
            this.permissions = permissions;
            appName = PermissionHelper.getAppLabel(activity);

            initViews();
        }


        private void initViews() {
            View permissionRootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_app_permission, null);
            storageRow = permissionRootLayout.findViewById(R.id.garageLayout);
            phoneRow = permissionRootLayout.findViewById(R.id.photoLayout);
            extraRow = permissionRootLayout.findViewById(R.id.autoPublishView);
            confirmButton = permissionRootLayout.findViewById(R.id.confirmButton);
            setContentView(permissionRootLayout);
            setCanceledOnTouchOutside(false);
            Window dialogWindow = getWindow();
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog is 72% of the display width; for example, a 1080 px display gives (int)
            // 777.6 = 777 px.
            lp.width = (int) (display.getWidth() * 0.72);
            dialogWindow.setAttributes(lp);

            showPermissionRows();
            bindClick();
        }


        private void bindClick() {
            confirmButton.setOnClickListener(v -> {
                dismiss();
                // Confirming requests the full outer list, not only the denied subset shown in the
                // rows.
                com.dratetia.support.permission.PermissionHelper.request(getActivity(), PermissionHelper.this.permissions, new DialogPermissionListener(this));
            });
        }

        /**
         * 显示有哪些权限需要申请
         */
        private void showPermissionRows() {

            if (permissions == null || permissions.length == 0)
                return;

            // Rows are only switched to visible here, never hidden.
            for (String permission : permissions) {
                if (TextUtils.equals(permission, PermissionHelper.this.permissions[0])) {
                    phoneRow.setVisibility(View.VISIBLE);
                }
                if (TextUtils.equals(permission, PermissionHelper.this.permissions[1])) {
                    storageRow.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 检查剩余操作
         */
        final void checkPending() {
            // Rationale entries take precedence, then permanently denied ones, and the true result
            // comes only when both are empty. Each call prompts for the first entry only, and the
            // listeners call back here after every answer.
            if (rationalePermissions != null && rationalePermissions.size() != 0) {
                showRationaleDialog();
            } else {
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    showSettingsDialog();
                } else {
                    if (activityCallback != null) activityCallback.onResult(true);
                }
            }
        }


        public Activity getActivity() {
            return activity;
        }


        /**
         * 向用户说明，为什么要申请该权限
         */
        public void showRationaleDialog() {
            if (ActivityUtils.isDestroyed(getActivity())) return;
            // Safe to index because checkPending reaches this only when the list is non-empty.
            PermissionInfo permission = rationalePermissions.get(0);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setOnKeyListener(keyListener);
            builder.setTitle(String.format("请允许获取%s", getPermissionName(permission)));
            builder.setMessage(String.format("我们需要获取%s,为您%s;否则您将无法正常使用%s。", getPermissionName(permission), getPermissionReason(permission), appName));
            // Cancel ends the flow with false, and no remaining entries are prompted.
            builder.setNegativeButton("取消", (dialog, which) -> {
                if (activityCallback != null)
                    activityCallback.onResult(false);
            });
            builder.setPositiveButton("去授权", (dialog, which) -> {
                // Re-requests only this permission; its listener updates the lists and calls
                // checkPending again.
                com.dratetia.support.permission.PermissionHelper.requestSingle(getActivity(), permission.name, new DialogPermissionResultListener(this, permission));
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * 显示设置页面
         */
        public void showSettingsDialog() {
            if (ActivityUtils.isDestroyed(getActivity())) return;
            PermissionInfo permission = deniedPermissions.get(0);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setOnKeyListener(keyListener);
            builder.setTitle(String.format("请允许获取%s", getPermissionName(permission)));
            builder.setMessage(String.format("由于%s无法获取%s的权限，不能正常运行，请开启权限后再使用%s。\n设置路径：系统设置->%s->权限", appName, getPermissionName(permission), appName, appName));
            builder.setNegativeButton("拒绝", (dialog, which) -> {
                if (activityCallback != null)
                    activityCallback.onResult(false);
            });
            builder.setPositiveButton("去设置", (dialog, which) -> {
                // 跳往该应用程序设置的Intent
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                // Opens this app's details page in system settings through a package: URI; this
                // button does not call activityCallback.
                getActivity().startActivityForResult(intent, 0x01);
            });
            Dialog dialog = builder.create();
            dialog.show();
        }

        /**
         * An unknown permission maps to an empty string, which is then formatted into the prompt
         * text unchanged.
         */
        public String getPermissionReason(PermissionInfo permission) {
            if (TextUtils.equals(permission.name, PermissionHelper.this.permissions[0])) {
                return permissionReasons[0];
            } else if (TextUtils.equals(permission.name, PermissionHelper.this.permissions[1])) {
                return permissionReasons[1];
            }
            return "";
        }

        public String getPermissionName(PermissionInfo permission) {
            if (TextUtils.equals(permission.name, PermissionHelper.this.permissions[0])) {
                return permissionNames[0];
            } else if (TextUtils.equals(permission.name, PermissionHelper.this.permissions[1])) {
                return permissionNames[1];
            }
            return "";
        }
    }

    @FunctionalInterface
    public interface PermissionCallback {
        void onResult(boolean access);
    }
}
