/*
 * Process-wide singleton holding collaborators the host sets: a share info provider, a publish
 * result listener and a publish callback, each read back through getters. It also holds a static,
 * lazily built draft database tool and a static helper that posts label/value events on the
 * default EventBus.
 */
package com.branonex.libries.send.courier;

import android.content.Context;

import com.branonex.libries.send.db.DraftDbTool;
import com.branonex.libries.topic.event.LabelValue;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus通知的本地管理器，以及用于缓存问题的本地管理器
 */
public class SendManager {
    private static SendManager instance;
    /**
     * Static and shared by every caller; it is built once, from the first context passed to
     * getCache.
     */
    private static DraftDbTool cache;
    private ShareInfoProvider shareProvider;
    private PublishResultListener resultListener;
    private PublishCallback callback;

    private SendManager() {
    }

    /**
     * Synchronized, so concurrent first calls still produce a single instance.
     */
    public static synchronized SendManager getInstance() {
        if (instance == null) {
            instance = new SendManager();
        }
        return instance;
    }

    public void setCallback(PublishCallback callback) {
        this.callback = callback;
    }

    public ShareInfoProvider getShareProvider() {
        return this.shareProvider;
    }

    public PublishCallback getCallback() {
        return this.callback;
    }

    public void setShareProvider(ShareInfoProvider shareProvider) {
        this.shareProvider = shareProvider;
    }

    /**
     * 获取宿主应用注册的发布结果监听器。
     */
    public PublishResultListener getResultListener() {
        return resultListener;
    }

    /**
     * 注册发布结果监听器。
     */
    public void setResultListener(PublishResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Uses the application context so the cached tool does not hold the caller's activity; later
     * context arguments are ignored.
     */
    public static DraftDbTool getCache(Context context) {
        if (cache == null) {
            cache = new DraftDbTool(context.getApplicationContext());

        }
        return cache;
    }

    /**
     * 向EventBus发布事件，告知话题发帖响应事件
     *
     * @param label 事件具体哪一个功能
     * @param value 具体值
     */
    public static void postTopicEvent(String label, String value) {
        // Delivered to whatever subscribers are registered for LabelValue on the default EventBus.
        EventBus.getDefault().post(new LabelValue(label, value));
    }

}
