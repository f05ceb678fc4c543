/*
 * Turns a click on an operation item into an analytics event tagged with the mark and a request to
 * open the url through the courier's app module.
 */
package com.dratetia.support.clchelun.extra;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.support.cloperationview.OperationClickHandler;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppOperationProvider implements OperationClickHandler {

    /**
     * Looked up once per provider instance and may be null; in that case clicks only log the
     * event.
     */
    final AppCourierClient appClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @Override
    public void handleClick(Context context, String url, String mark) {
        // A null context or empty url returns before anything is logged or opened.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        EventTracker.track(context, "yunyingSDK", mark);

        final Intent i = new Intent();
        if (appClient != null) {
            appClient.openUrl(context, url, null);
        }
    }
}
