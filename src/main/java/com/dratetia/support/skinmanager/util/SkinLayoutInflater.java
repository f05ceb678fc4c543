package com.dratetia.support.skinmanager.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

/**
 * Inflater 帮助类
 */
public final class SkinLayoutInflater {

    /**
     * Tried in this order for names without a package. The first prefix that yields a view wins,
     * so reordering can change which class is created.
     */
    private static final String[] classPrefixes = {
            "android.widget.",
            "android.webkit.",
            "android.app.",
            "android.view."
    };

    private LayoutInflater inflater;
    private Object[] constructorArgs;
    private boolean hasConstructorArgs = false;

    /**
     * SkinLayoutInflater Constructs an inflater based on the Context
     *
     * @param context Context to use during view inflation.
     */
    public SkinLayoutInflater(Context context) {
        this.inflater = LayoutInflater.from(context);

        // Below API 26 the inflater's constructor-argument array is read by reflection so
        // createView can fill in a missing Context. Any failure leaves hasConstructorArgs false
        // and skips that step.
        if (Build.VERSION.SDK_INT < 26) {
            try {
                @SuppressLint("SoonBlockedPrivateApi")
                Field field = LayoutInflater.class.getDeclaredField("mConstructorArgs");
                field.setAccessible(true);
                constructorArgs = (Object[]) field.get(inflater);
                hasConstructorArgs = constructorArgs != null;
            } catch (Exception e) {
                hasConstructorArgs = false;
            }
        }
    }

    /**
     * Creates a view with using the internal {Inflater} by name
     *
     * @param name  class name which we known, if class name haven't packge name
     *              be will parserPackageName,
     *              ex. android.widget.TextView -> TextView
     * @param attrs view attrs
     * @return null, if class not found
     */
    @SuppressLint("RestrictedApi")
    @Nullable
    public View createView(String name, AttributeSet attrs) {
        View view = null;

        // 构造参数中的 Context 为空时，补上 inflater 的 Context
        if (hasConstructorArgs && constructorArgs != null && constructorArgs[0] == null) {
            // Slot 0 holds the Context handed to view constructors. With no context to put there,
            // no view is created at all.
            if (inflater.getContext() == null) {
                return null;
            }

            constructorArgs[0] = inflater.getContext();
        }

        // 如果是 SimpleName, 加上包名，通过反射查找
        if (!name.contains(".")) {
            // A ClassNotFoundException or InflateException for one prefix moves on to the next
            // prefix. Null is returned when none match.
            for (String classPrefix : classPrefixes) {
                try {
                    view = inflater.createView(name, classPrefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException | InflateException ignored) {
                }
            }
        } else {
            // 如果是全名，直接创建
            try {
                // A null prefix makes the inflater use the full name exactly as given.
                view = inflater.createView(name, null, attrs);
            } catch (ClassNotFoundException | InflateException ignored) {
            }
        }

        return view;
    }
}
