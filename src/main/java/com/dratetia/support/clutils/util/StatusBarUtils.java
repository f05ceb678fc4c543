/*
 * Reads the status bar height and changes its color, its icon shade and the window's
 * layout-under-status-bar flags. Every setter returns without effect below API 23, for a null
 * activity or for a null window. Three setters edit the decor view's system UI flags, while
 * setStatusBarColor2 edits window flags. setStatusBar combines the color and icon-shade setters.
 */
package com.dratetia.support.clutils.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * 状态栏相关操作的工具类
 */
public final class StatusBarUtils {


    /**
     * Zero means not yet read; the first getStatusBarHeight call fills it, and later calls return
     * it without touching resources.
     */
    private static int statusBarHeight = 0;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == 0) {
            Resources res = context.getResources();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = res.getDimensionPixelSize(id);

            if (statusBarHeight == 0) {
                // Used only when the platform dimension resolves to 0 pixels; 25 dp is converted
                // to pixels by DensityUtils.
                statusBarHeight = DensityUtils.dp2px(25.0F);
            }
        }
        return statusBarHeight;
    }

    /**
     * set full screen
     *
     * @param activity
     * @param isFullScreen if true set full screen
     */
    public static void setFullScreen(@Nullable Activity activity, boolean isFullScreen) {
        if (!isAboveMarshmallow()) return;
        if (activity == null) return;
        if (activity.getWindow() == null) return;
        // Starts from the current flags so unrelated flags survive; turning full screen off clears
        // only LAYOUT_FULLSCREEN and leaves LAYOUT_STABLE set.
        int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (isFullScreen) {
            systemUiVisibility =
                    systemUiVisibility
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            systemUiVisibility = systemUiVisibility & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);

    }

    public static void setLightStatusBar(@Nullable Activity activity, boolean isLight) {
        if (!isAboveMarshmallow()) return;
        if (activity == null) return;
        if (activity.getWindow() == null) return;

        int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // false sets LIGHT_STATUS_BAR, which draws dark icons; true clears it, so the icons are
        // light.
        if (!isLight) {
            systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility = systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }


    public static void setFullScreenLayout(@Nullable Activity activity, boolean isFullScreen) {
        if (!isAboveMarshmallow()) return;
        if (activity == null) return;
        if (activity.getWindow() == null) return;
        // Builds the flags from scratch, so any flag set before is cleared; both branches lay
        // content under the status bar, and only false adds dark icons.
        int vis;
        if (!isFullScreen) {
            vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(vis);
    }

    public static void setStatusBarColor2(@Nullable Activity activity, int colorValue) {
        if (!isAboveMarshmallow()) return;
        if (activity == null) return;
        if (activity.getWindow() == null) return;
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only while the window draws system bar backgrounds, so
        // that flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(colorValue);
    }

    public static void setStatusBar(@Nullable Activity activity, int colorValue, boolean isLight) {
        setStatusBarColor2(activity, colorValue);
        setLightStatusBar(activity, isLight);
    }

    /**
     * True for API 23 (M) itself as well as for later levels.
     */
    public static boolean isAboveMarshmallow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }


}
