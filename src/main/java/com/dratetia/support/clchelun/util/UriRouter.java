/*
 * Offers a uri to two routers in turn and reports whether either one handled it.
 */
package com.dratetia.support.clchelun.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.libraries.clcommunity.navigation.DeepLinkRouter;
import com.dratetia.libraries.clinfo.scheme.SchemeRouter;

public class UriRouter {

    public static boolean dispatchUri(Context context, Uri uri, Bundle extras) {
        // Only SchemeRouter receives the extras; DeepLinkRouter is tried only after it declines,
        // and its result is returned as is.
        if(!SchemeRouter.handleUri(context, uri, extras)) {
            return DeepLinkRouter.Companion.handle(context, uri);
        } else {
            return true;
        }
    }
}
