/*
 * Helpers shared by the dialog and the view: reading image dimensions from a URL, checking that a
 * context can still take UI work, and launching a deeplink.
 */
package com.dratetia.support.cloperationview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class OperationUtils {
    /**
     * Finds the first digits_digits. run; e.g. "pic_750_1000.png" gives parts {"750", "1000."}.
     */
    private static final Pattern IMAGE_SIZE_PATTERN = Pattern.compile("(\\d+_\\d+\\.)");

    public static ImageSize parseImageSize(String url) {
        ImageSize size = new ImageSize();
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = IMAGE_SIZE_PATTERN.matcher(url);
            if (matcher.find()) {
                String group = matcher.group();
                String[] parts = group.split("_");
                try {
                    // url 中形如 "宽_高." 的部分
                    size.width = Integer.valueOf(parts[0]);
                    // parts[1] keeps the trailing dot, which Float accepts and Integer would
                    // reject; a failed parse keeps what was set before, so width may be set while
                    // height stays 0.
                    size.height = (int) Float.valueOf(parts[1]).floatValue();
                } catch (Exception e) {
                }
            }
        }
        return size;
    }

    /**
     * Off the main thread, or for an Application, any non-null context counts as alive; below API
     * 17 an activity also counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        boolean isAlive = true;
        if (com.bumptech.glide.util.Util.isOnMainThread() && !(context instanceof Application)) {
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                if (Build.VERSION.SDK_INT >= 17) {
                    isAlive = !activity.isDestroyed();
                }
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (Build.VERSION.SDK_INT >= 17) {
                    isAlive = !activity.isDestroyed();
                }
            } else if (context instanceof ContextWrapper) {
                // Unwraps one level per call until an activity or a context that is not a wrapper
                // is reached.
                isAlive = isContextAlive(((ContextWrapper) context).getBaseContext());
            }
        }
        return isAlive;
    }

    /**
     * Opens the ad's deeplink with whatever app handles it; nothing happens when none does.
     */
    public static void openDeeplink(Context context, String deeplink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
