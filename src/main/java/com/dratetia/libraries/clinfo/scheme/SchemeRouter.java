/*
 * Maps an incoming URI to a screen by its host and first path segment, launches that screen, and
 * reports whether the URI was handled so a caller can try something else.
 */
package com.dratetia.libraries.clinfo.scheme;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.libraries.clinfo.ui.detail.FlashInfoSingleDetailActivity;
import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity;
import com.dratetia.libraries.clinfo.ui.info.InfoActivity;

import java.util.List;

public class SchemeRouter {

    public static boolean handleUri(Context context, Uri uri, Bundle extras) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        List<String> paths = uri.getPathSegments();
        String firstPath = null;
        String lastPath = null;
        String secondPath = null;
        // With no path segments, firstPath stays null and no route below matches.
        if (paths != null && paths.size() > 0) {
            firstPath = paths.get(0);
            lastPath = paths.get(paths.size() - 1);
            if (paths.size() > 1) {
                secondPath = paths.get(1);
            }
        }

        if ("info".equals(host)) {
            if ("topic".equals(firstPath)) {
                // The id is the last segment: for info/topic/123?from=5, id is "123" and layoutId
                // is "5"; with only "topic" as the path, id is "topic" itself.
                String id = lastPath;
                String layoutId = uri.getQueryParameter("from");
                InfoDetailActivity.launch(context, id, null, layoutId);
                return true;
            } else if ("qreading".equals(firstPath)) {
                FlashInfoSingleDetailActivity.start(context, uri.getQueryParameter("id"),
                        extras, uri.getQueryParameter("imgUrl"));
                return true;
            }
        } else if ("news".equals(host)) {
            if ("list".equals(firstPath)) {
                // Missing query parameters come through as null.
                String id = uri.getQueryParameter("id");
                String title = uri.getQueryParameter("title");
                InfoActivity.start(context, title, id);
                return true;
            }
        }

        // Unknown hosts or paths fall through to false without launching anything.
        return false;
    }

}
