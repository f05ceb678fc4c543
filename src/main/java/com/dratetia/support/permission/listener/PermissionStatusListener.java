package com.dratetia.support.permission.listener;

import com.dratetia.support.permission.model.PermissionInfo;

/**
 * Answer of a request for one permission.
 */
public interface PermissionStatusListener {

    void onGranted(PermissionInfo permissionInfo);

    void onDenied(PermissionInfo permissionInfo);

    void onDeniedForever(PermissionInfo permissionInfo);
}
