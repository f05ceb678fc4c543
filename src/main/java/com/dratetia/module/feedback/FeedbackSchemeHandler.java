package com.dratetia.module.feedback;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the feedback screens for links of the module's host "clfeedback":
 * {@code <scheme>://clfeedback/fill?category=..&subCategory=..&content=..} opens the form,
 * any other path the list of the user's feedback and replies.
 */
public class FeedbackSchemeHandler {
    static final String HOST = "clfeedback";

    public static boolean handleScheme(Context context, Uri uri) {
        if (context == null || uri == null || !TextUtils.equals(HOST, uri.getHost())) {
            return false;
        }
        String path = uri.getPath();
        if (path != null && path.startsWith("/fill")) {
            FillFeedbackActivity.start(context, uri.getQueryParameter("category"),
                    uri.getQueryParameter("subCategory"), null, uri.getQueryParameter("content"));
        } else {
            FeedbackActivity.start(context);
        }
        return true;
    }
}
