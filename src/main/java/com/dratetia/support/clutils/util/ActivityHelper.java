package com.dratetia.support.clutils.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Housekeeping for activities that go away.
 */
public class ActivityHelper {

    /**
     * Called from an activity's onDestroy: the system InputMethodManager keeps the last focused
     * view of a window in private fields, which would keep the destroyed activity alive; those
     * fields are cleared when they still point into this activity.
     */
    public static void onDestroy(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // not present on this Android version
            }
        }
    }
}
