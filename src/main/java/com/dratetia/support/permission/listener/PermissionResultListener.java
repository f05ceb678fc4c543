package com.dratetia.support.permission.listener;

/**
 * Answer of a check: the permissions already granted, then those still missing (not asked here).
 */
public interface PermissionResultListener {

    void onGranted(String[] grantedPermissions);

    void onDenied(String[] deniedPermissions);
}
