package com.dratetia.support.skinmanager.skinitem;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.dratetia.support.skinmanager.resource.ResourceResolver;

/**
 * 换肤接口
 */
public interface SkinItem {

    /**
     * 应用换肤
     */
    @MainThread
    void applySkin(@NonNull ResourceResolver resolver);
}
