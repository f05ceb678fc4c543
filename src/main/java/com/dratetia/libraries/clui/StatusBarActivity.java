/*
 * Base activity that can lay its content out behind the status bar and asks for a dark status bar
 * through a window flag found by reflection. In onCreate, immersive layout is applied only when a
 * subclass overrides isImmersiveEnabled to return true, with flags chosen by API level; the dark
 * flag is attempted on API 23 and above either way. onDestroy hands the activity to ActivityHelper
 * after the platform teardown.
 */
package com.dratetia.libraries.clui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.dratetia.support.clutils.util.ActivityHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 沉浸式状态栏
 */
public class StatusBarActivity extends AppCompatActivity {

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Window attributes are edited on the returned params and only take effect once passed
        // back through setAttributes.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Returns true only when the class, field and setExtraFlags method all resolve and the call
     * succeeds; any exception, such as on a window without that class, is swallowed and yields
     * false.
     */
    protected boolean setMiuiStatusBarDark(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;

            } catch (Exception e) {

            }
        }
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersiveEnabled()) {

            // The decor view's first child is set to fit system windows so it receives the status
            // bar inset while the window draws behind it; the null check covers a decor with no
            // child.
            ViewGroup v = (ViewGroup) getWindow().getDecorView();
            View cl = v.getChildAt(0);
            if (cl != null) {
                ViewCompat.setFitsSystemWindows(cl, true);
            }
            // Example: an API 20 device takes the KITKAT branch, which also sets the translucent
            // status flag and immersive sticky; API 16 to 18 gets only the layout flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setMiuiStatusBarDark(getWindow(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.onDestroy(this);
    }

    protected boolean isImmersiveEnabled() {
        return false;
    }
}
