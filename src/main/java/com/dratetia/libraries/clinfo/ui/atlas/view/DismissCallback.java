package com.dratetia.libraries.clinfo.ui.atlas.view;

import androidx.annotation.RestrictTo;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

/**
 * 关闭回调
 *
 */
@RestrictTo(LIBRARY)
public interface DismissCallback {
    /**
     * 关闭回调
     */
    void onFinish();
}
