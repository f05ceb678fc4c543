package com.dratetia.support.permission.model;

import androidx.annotation.NonNull;

/**
 * One runtime permission and what the system answered for it: granted, or denied with or without
 * the system's "show rationale" hint (denied without the hint after a request means "don't ask
 * again").
 */
public class PermissionInfo {

    public final String name;
    public boolean granted;
    public boolean shouldShowRationale;

    public PermissionInfo(@NonNull String name) {
        this.name = name;
    }

    public PermissionInfo(@NonNull String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PermissionInfo && name.equals(((PermissionInfo) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
