/*
 * Holds app-wide details that CourierManager.init writes once: the Application, its application
 * context, the identity read from meta-data, the package name and the version code. Each setter
 * stores its value only while the field still holds its unset marker, null or 0, and logs and
 * ignores any later call, so the first init wins. The getters for context, name and package log an
 * error and return null until their field is set.
 */
package com.dratetia.support.courier;

import android.app.Application;
import android.content.Context;

public final class AppInfo2 {

    private Context appContext = null;
    private Application application = null;
    private String appName = null;
    private String packageName = null;
    /**
     * 0 doubles as the unset marker, so storing 0 leaves the field open to a later value.
     */
    private int appVersion = 0;

    public Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        CourierLog.error("please set appContext before get it!");
        return null;
    }

    public String getAppName() {
        if (appName != null) {
            return appName;
        }
        CourierLog.error("please set appName before get it!");
        return null;
    }

    public String getPackageName() {
        if (packageName != null) {
            return packageName;
        }
        CourierLog.error("please set packageName before get it!");
        return null;
    }

    /**
     * A null argument leaves the field unset, so a later call can still fill it.
     */
    void setAppContext(Context appContext) {
        if (this.appContext == null) {
            this.appContext = appContext;
        } else {
            CourierLog.warn("appContext has been set before, ignore.");
        }
    }

    void setPackageName(String packageName) {
        if (this.packageName == null) {
            this.packageName = packageName;
        } else {
            CourierLog.warn("packageName has been set before, ignore.");
        }
    }

    public void setApplication(Application application) {
        if (this.application == null) {
            this.application = application;
        } else {
            CourierLog.warn("application has been set before, ignore.");
        }
    }

    void setAppName(String appName) {
        if (this.appName == null) {
            this.appName = appName;
        } else {
            CourierLog.warn("appName has been set before, ignore.");
        }
    }

    void setAppVersion(int appVersion) {
        if (this.appVersion == 0) {
            this.appVersion = appVersion;
        } else {
            CourierLog.warn("appVersion has been set before, ignore.");
        }
    }

}
