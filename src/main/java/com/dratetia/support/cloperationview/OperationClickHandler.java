package com.dratetia.support.cloperationview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自定义uri点击事件处理
 */
public interface OperationClickHandler {

    /**
     * 在点击事件需要被接管时，会回调此接口
     *
     * @param context 上下文
     * @param link    需要接管的链接
     * @param iconId  当前运营模块ID
     */
    void handleClick(@NonNull Context context, @Nullable String link, @Nullable String iconId);
}
