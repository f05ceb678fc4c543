/*
 * Answers whether an Activity is finishing or destroyed, starting from an Activity, a Fragment or
 * any Context. The Fragment and Context overloads reduce their input to an Activity and pass it to
 * the Activity overload. Null input counts as destroyed for the Activity and Fragment overloads,
 * but a null Context counts as not destroyed.
 */
package com.dratetia.support.clutils.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

/**
 * Activity 工具类
 */

public final class ActivityUtils {
    /**
     * 检查Activity是否已经销毁
     *
     * @param activity Activity
     * @return 是否Destroy
     */
    public static boolean isDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        } else {
            return activity.isFinishing() || activity.isDestroyed();
        }
    }

    /**
     * 检查当前Fragment所属Activity是否已经销毁，调用{@link androidx.fragment.app.Fragment#getActivity()}
     *
     * @param fragment Fragment
     * @return 是否Destroy
     */
    public static boolean isDestroyed(Fragment fragment) {
        // getActivity() is null when the Fragment is not attached, so a detached Fragment is
        // reported as destroyed.
        if (fragment == null || fragment.getActivity() == null) {
            return true;
        } else {
            return ActivityUtils.isDestroyed(fragment.getActivity());
        }
    }

    /**
     * 检查Context是否是被销毁的Activity
     *
     * @param context Context
     * @return 是否Destroy
     */
    public static boolean isDestroyed(Context context) {
        // Application must be tested before ContextWrapper, because an Application is itself a
        // ContextWrapper and would otherwise be unwrapped.
        if (context instanceof Application) {
            return false;
        } else if (context instanceof Activity) {
            return ActivityUtils.isDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            // Unwraps one layer and recurses until an Activity, an Application or a non-wrapper
            // Context is reached.
            return ActivityUtils.isDestroyed(((ContextWrapper) context).getBaseContext());
        }
        // Reached for null and for plain non-wrapper contexts, neither of which counts as
        // destroyed.
        return false;
    }
}
