/*
 * Receives the grouped results of a multi-permission request started from a PermissionDialog, and
 * stores each group (rationale, granted, denied forever) in that dialog's list fields. When the
 * request finishes, it puts an empty list in place of any group that never arrived, then asks the
 * dialog what to do next.
 */
package cn.branonex.newenergycar.utils;

import com.dratetia.support.permission.listener.PermissionRequestCallback;
import com.dratetia.support.permission.model.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框权限申请回调
 *
 */
 class DialogPermissionListener implements PermissionRequestCallback {

    final PermissionHelper.PermissionDialog dialog;

    DialogPermissionListener(PermissionHelper.PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRationale(List<PermissionInfo> rationalePermissions) {
        dialog.rationalePermissions = rationalePermissions;

    }

    @Override
    public void onGranted(List<PermissionInfo> grantedPermissions) {
        dialog.grantedPermissions = grantedPermissions;
    }

    @Override
    public void onDeniedForever(List<PermissionInfo> deniedPermissions) {
        dialog.deniedPermissions = deniedPermissions;
    }

    @Override
    public void onFinish() {
        // 补充空数据
        if (dialog.grantedPermissions == null) {
            // Empty lists keep checkPending and DialogPermissionResultListener from hitting null
            // when they read these fields or remove from them.
            dialog.grantedPermissions = new ArrayList<>();
        }
        if (dialog.rationalePermissions == null) {
            dialog.rationalePermissions = new ArrayList<>();
        }
        if (dialog.deniedPermissions == null) {
            dialog.deniedPermissions = new ArrayList<>();
        }

        // 检查剩余操作
        dialog.checkPending();
    }
}
