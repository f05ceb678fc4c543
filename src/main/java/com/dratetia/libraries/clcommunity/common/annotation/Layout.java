/*
 * Class-level annotation, kept at run time, carrying a layout resource ID that code can read by
 * reflection.
 */
package com.dratetia.libraries.clcommunity.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注 Fragment 使用的 layout 布局文件 ID。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
    int value();
}
