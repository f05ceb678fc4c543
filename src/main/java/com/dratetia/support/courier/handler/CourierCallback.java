/*
 * Callback contract for handling a Uri within a Context and for receiving a position string.
 */
package com.dratetia.support.courier.handler;

import android.content.Context;
import android.net.Uri;

public interface CourierCallback {

    @Deprecated
    boolean handleScheme(Context context, Uri uri);

    void onApplication(String position);
}
