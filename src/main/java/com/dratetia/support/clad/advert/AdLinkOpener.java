/*
 * Static entry point for ad links: one method checks a URL's acttype query parameter, and another
 * queues an OpenLinkTask on the shared request executor using AdManager's HTTP client and context.
 */
package com.dratetia.support.clad.advert;

import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.support.clad.model.OpenResult;
import com.dratetia.support.clad.util.AdRequestExecutor;

public class AdLinkOpener {
    public interface OpenCallback {
        void onSuccess(OpenResult.LinkData data);

        void onFailure();
    }

    /**
     * True only for acttype "1" or "47"; a URL without that parameter gives null and therefore
     * false.
     */
    public static boolean isActivityUrl(String url) {
        Uri uri = Uri.parse(url);
        String acttype = uri.getQueryParameter("acttype");
        return TextUtils.equals(acttype, "1") || TextUtils.equals(acttype, "47");
    }

    /**
     * Returns at once; OpenLinkTask invokes the callback later on the main thread.
     */
    public static void openLink(String originUrl, OpenCallback callback) {
        OpenLinkTask task = new OpenLinkTask(AdManager.getInstance().httpClient, originUrl, AdManager.getInstance().getContext(), callback);
        AdRequestExecutor.getInstance().execute(task);
    }

}
