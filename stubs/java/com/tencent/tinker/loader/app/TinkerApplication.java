// Stand-in for Tencent Tinker's TinkerApplication (hot-fix loader), which no registry here
// serves. The real one loads an installed patch before the app starts and hands the application's
// life to the named delegate; this one loads no patch and is a plain Application.
package com.tencent.tinker.loader.app;

import android.app.Application;

public abstract class TinkerApplication extends Application {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final String loaderClassName;
    private final boolean tinkerLoadVerifyFlag;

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
}
