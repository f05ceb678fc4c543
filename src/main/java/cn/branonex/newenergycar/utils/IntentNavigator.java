package cn.branonex.newenergycar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.branonex.newenergycar.ui.StartPageActivity;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;

/**
 * Intent 导航工具类
 */
public final class IntentNavigator {

    private static final String PARAM_FROM = "_from_";
    private static final String PARAM_FROM_URL = "_from_url_";
    private static final String PARAM_MSG_ID = "msgId";
    private static final String PARAM_NOTIFICATION_ACTION_TYPE = "notificationActionType";

    /**
     * 检查 Intent 是否来自通知
     *
     * @param intent 要检查的 Intent
     * @return true 表示来自通知
     */
    public static boolean isNotificationIntent(Intent intent) {
        // Both extras must be present; either one alone does not count as a notification.
        if (intent == null) {
            return false;
        }
        return intent.hasExtra(PARAM_MSG_ID) && intent.hasExtra(PARAM_NOTIFICATION_ACTION_TYPE);
    }

    /**
     * 打开启动页
     *
     * @param context 上下文
     * @param from 来源标识
     * @param fromUrl 来源 URL（可选）
     */
    public static void openStartPage(@NonNull Context context, int from, @Nullable String fromUrl) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, StartPageActivity.class);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. setFlags
        // replaces any flags set before.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(PARAM_FROM, from);
        intent.putExtra(PARAM_FROM_URL, fromUrl);

        context.startActivity(intent);
    }

    /**
     * 转发到指定 Activity 并传递原 Intent 的来源参数
     *
     * @param context 上下文
     * @param sourceIntent 原始 Intent
     * @param targetActivity 目标 Activity 类
     */
    public static void forwardToActivity(@NonNull Context context,
                                         @Nullable Intent sourceIntent,
                                         Class<? extends Activity> targetActivity) {
        if (context == null || sourceIntent == null) {
            return;
        }

        // 获取原始参数
        int from = sourceIntent.getIntExtra(PARAM_FROM, 0);
        // The source values are copied as read: from is 0 when absent, and fromUrl may be null.
        String fromUrl = sourceIntent.getStringExtra(PARAM_FROM_URL);

        Intent targetIntent = new Intent(context, targetActivity);

        if (!(context instanceof Activity)) {
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // 传递参数
        targetIntent.putExtra(PARAM_FROM, from);
        targetIntent.putExtra(PARAM_FROM_URL, fromUrl);

        context.startActivity(targetIntent);
    }

    /**
     * 从 Intent 提取 URL 并打开浏览器
     *
     * @param context 上下文
     * @param intent 包含 URL 参数的 Intent
     */
    public static void openBrowserFromIntent(@NonNull Context context, @Nullable Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        int from = intent.getIntExtra(PARAM_FROM, 0);
        String fromUrl = intent.getStringExtra(PARAM_FROM_URL);

        // A from of 0, which is also the default when absent, means no source, so nothing opens.
        if (from > 0 && !TextUtils.isEmpty(fromUrl)) {
            CommonBrowserActivity.launchNewsUrl(context, fromUrl);
        }
    }

    /**
     * 检查 Intent 是否包含指定来源
     *
     * @param intent 要检查的 Intent
     * @param from 要检查的来源标识
     * @return true 表示匹配
     */
    public static boolean isFromSource(@Nullable Intent intent, int from) {
        if (intent == null) {
            return false;
        }
        // Asking for 0 also matches intents without the extra.
        return intent.getIntExtra(PARAM_FROM, 0) == from;
    }
}
