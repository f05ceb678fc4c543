/*
 * Courier entry point for the info module. On application start it copies the host app's
 * environment and context into ClInfoConfig. It also routes incoming URIs to SchemeRouter, with or
 * without extras.
 */
package com.dratetia.libraries.clinfo.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratetia.libraries.clinfo.ClInfoConfig;
import com.dratetia.libraries.clinfo.scheme.SchemeRouter;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.annotation.CourierExported;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.handler.CourierCallback;

/**
 * 使用 Courier 实现的 clinfo 组件供外部使用的接口
 */
@CourierExported("clinfo")
public class DratetiaCourierServer implements CourierCallback {


    @Override
    public void onApplication(String packageName) {
        AppCourierClient baseProxy = CourierManager.getInstance()
                .getModule(AppCourierClient.class);

        // Without the host module, environment keeps its default of 0 and appContext stays null.
        if (baseProxy == null) {
            Logger.log("cannot get proxy of MainApp, init clForum failed!");
            return;
        }

        CourierManager clCourierManager = CourierManager.getInstance();

        try {
            // Test is checked first, so a host that reports both test and pre-publish gets 2.
            if (baseProxy.isTestEvn()) {
                ClInfoConfig.environment = 2;
            } else if (baseProxy.isPrePublishEvn()) {
                ClInfoConfig.environment = 1;
            } else {
                ClInfoConfig.environment = 0;
            }

            // By this point environment is already set, so an Error thrown while reading the
            // context is printed and leaves appContext null.
            ClInfoConfig.appContext = clCourierManager.getAppInfo().getAppContext();
        } catch (Error e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean handleScheme(Context context, Uri uri) {
        // A null bundle means the qreading route starts without extras.
        return SchemeRouter.handleUri(context, uri, null);
    }

    public boolean handleScheme(@NonNull Context context, @NonNull Uri uri,
                                @Nullable Bundle bundle) {
        return SchemeRouter.handleUri(context, uri, bundle);
    }

    public void onAppStart() {
        requestAdminType();
    }

    public void onAppExit() {

    }

    private void requestAdminType() {
    }
}
