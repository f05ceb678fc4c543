/*
 * Handles clicks from operation views. Each accepted click is logged as a "yunyingSDK" event and
 * then the target URL is opened through the app courier client, which is looked up once when the
 * provider is created.
 */
package com.dratetia.libraries.clcommunity.extra;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clcommunity.navigation.EventTracker;
import com.dratetia.support.cloperationview.OperationClickHandler;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * <p>外部运营组件<p/>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppOperationProvider implements OperationClickHandler {

    private final AppCourierClient appClient;

    public AppOperationProvider() {
        // The lookup may yield null, so every click checks the field before opening.
        appClient = CourierManager.getInstance().getModule(AppCourierClient.class);
    }

    @Override
    public void handleClick(Context context, String targetUrl, String statName) {
        // A null context or empty URL drops the click without logging it.
        if (context == null || TextUtils.isEmpty(targetUrl)) {
            return;
        }
        EventTracker.Companion.logEvent(context, "yunyingSDK", statName);
        if (appClient != null) {
            appClient.openUrl(context, targetUrl, null);
        }
    }
}
