// Stand-in for Tencent Tinker's TinkerApplication (hot-fix loader), which no registry here
// serves. The real one loads an installed patch before the app starts and hands the application's
// life to the named delegate; this one loads no patch and hands the life to the named delegate
// (an ApplicationLike, made by its class name) as the real one does.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

public abstract class TinkerApplication extends Application {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final String loaderClassName;
    private final boolean tinkerLoadVerifyFlag;
    private ApplicationLike applicationLike;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.loaderClassName = loaderClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    public int getTinkerFlags() {
        return tinkerFlags;
    }

    public boolean isTinkerLoadVerifyFlag() {
        return tinkerLoadVerifyFlag;
    }

    private ApplicationLike createDelegate() {
        try {
            Class<?> delegateClass = Class.forName(delegateClassName, false, getClassLoader());
            return (ApplicationLike) delegateClass
                    .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                    .newInstance(this, tinkerFlags, tinkerLoadVerifyFlag, SystemClock.elapsedRealtime(),
                            System.currentTimeMillis(), new Intent());
        } catch (Throwable e) {
            throw new IllegalStateException("createDelegate failed: " + delegateClassName, e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationLike = createDelegate();
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (applicationLike == null) {
            applicationLike = createDelegate();
        }
        applicationLike.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (applicationLike != null) applicationLike.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (applicationLike != null) applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (applicationLike != null) applicationLike.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (applicationLike != null) applicationLike.onTerminate();
    }
}
