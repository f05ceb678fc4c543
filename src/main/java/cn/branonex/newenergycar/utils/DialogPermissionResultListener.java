/*
 * Handles the outcome of re-requesting one permission from the rationale prompt. It updates the
 * owning dialog's pending lists, then calls checkPending so that the next prompt or the final
 * result follows.
 */
package cn.branonex.newenergycar.utils;

import com.dratetia.support.permission.listener.PermissionStatusListener;
import com.dratetia.support.permission.model.PermissionInfo;

/**
 * 申请权限结果回调
 */
class DialogPermissionResultListener implements PermissionStatusListener {
    final PermissionHelper.PermissionDialog dialog;
    final PermissionInfo permission;

    DialogPermissionResultListener(PermissionHelper.PermissionDialog dialog, PermissionInfo permissionInfo) {
        this.dialog = dialog;
        this.permission = permissionInfo;
    }

    @Override
    public void onGranted(PermissionInfo permissionInfo) {
        dialog.checkPending();
    }

    @Override
    public void onDenied(PermissionInfo permissionInfo) {
        // The permission leaves the rationale list only when the denial still allows a rationale;
        // otherwise the list is left unchanged before checkPending runs.
        if (permissionInfo.shouldShowRationale) {
            dialog.rationalePermissions.remove(permission);
        }
        dialog.checkPending();
    }

    @Override
    public void onDeniedForever(PermissionInfo permissionInfo) {
        // A permanent denial moves the stored permission from the rationale queue to the denied
        // queue, so checkPending routes it to the settings prompt.
        dialog.rationalePermissions.remove(permission);
        dialog.deniedPermissions.add(permission);
        dialog.checkPending();
    }

}
