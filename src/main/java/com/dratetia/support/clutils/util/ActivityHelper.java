package com.dratetia.support.clutils.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Work for the base activities' lifecycle.
 */
public final class ActivityHelper {

    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private ActivityHelper() {
    }

    /**
     * Called from a base activity's onDestroy: the input method manager lets go of views of the
     * destroyed activity that it still holds (it would otherwise keep the whole activity alive).
     * Fields this platform does not have are skipped.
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
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object held = field.get(imm);
                if (held instanceof View && ((View) held).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // not on this platform version
            }
        }
    }
}
