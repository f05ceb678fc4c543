/*
 * Opens a URL through the AppCourierClient module from CourierManager, passing an empty third
 * argument; if no such module is registered the call does nothing.
 */
package com.dratetia.libraries.clcommunity.util;

import android.content.Context;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public class UrlRouter {

    public static void openUrl(Context context, String url) {
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (client != null) {
            client.openUrl(context, url, "");
        }
    }

}
