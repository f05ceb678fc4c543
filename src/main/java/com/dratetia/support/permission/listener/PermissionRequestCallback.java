package com.dratetia.support.permission.listener;

import com.dratetia.support.permission.model.PermissionInfo;

import java.util.List;

/**
 * Answer of a request for several permissions: each non-empty group is reported, then onFinish.
 */
public interface PermissionRequestCallback {

    /** denied, and the system would show a rationale: asking again may still succeed */
    void onRationale(List<PermissionInfo> rationalePermissions);

    void onGranted(List<PermissionInfo> grantedPermissions);

    /** denied with "don't ask again": only the system settings can grant them now */
    void onDeniedForever(List<PermissionInfo> deniedPermissions);

    void onFinish();
}
