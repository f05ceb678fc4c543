/*
 * Lazily created singleton that stores the app's push callback, starts the push SDK, and gives the
 * registration id. It falls back to the id that JiGuangPushReceiver saved in TokenStore. init must
 * run before broadcasts are forwarded, because the receiver drops every event while the callback
 * is null.
 */
package com.dratetia.support.push;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

public class PushManager {

    private PushCallback callback;

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private static final PushManager instance = new PushManager();
    }

    public static PushManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context, PushCallback callback) {
        // Stored before the SDK starts, so any broadcast the SDK sends during startup already
        // finds a callback.
        this.callback = callback;

        JPushInterface.setDebugMode(true);
        JPushInterface.init(context.getApplicationContext());
    }

    private PushManager() {
    }

    /**
     * 获取 RegistrationId，为空时返回本地保存的值
     *
     * @param context 上下文环境
     * @return RegistrationId
     */
    public String getRegistrationId(Context context) {
        String token = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(token)) {
            // TokenStore returns an empty string when nothing was saved, so the result can be
            // empty but not null from this fallback.
            token = TokenStore.getToken(context);
        }
        return token;
    }

    PushCallback getCallback() {
        return callback;
    }

    public int getPushType() {
        return 5;
    }
}
