package com.dratetia.libraries.login.courier;

import android.content.Context;
import android.net.Uri;

import com.dratetia.support.courier.handler.CourierCallback;

/**
 * The login module's entry in the courier ("clLogin"). Its screens are reached through the routes
 * ClLoginCourierIndex registers; the module itself offers no calls and takes no schemes.
 */
public class LoginCourierServer implements CourierCallback {

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        return false;
    }

    @Override
    public void onApplication(String position) {
    }
}
