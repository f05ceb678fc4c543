/*
 * Sends one GET request to an advert tracking URL on whatever thread runs this Runnable. URLs on
 * first-party hosts first get the common client query parameters added. The User-Agent header
 * comes from the field, or from the device default when the field is empty. The response is closed
 * without reading the body, and most failures are only printed. The exception is a URL that OkHttp
 * refuses to parse: it is reported to analytics, keyed by a short prefix of the URL.
 */
package com.dratetia.support.clad.advert;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clad.util.AdUrlUtil;
import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.clutils.util.ScreenUtils;

import java.util.HashMap;

import analytics.Analytics;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class UrlPingTask implements Runnable {

    String userAgent;
    String url;
    Context context;
    OkHttpClient client;

    public UrlPingTask(OkHttpClient client, String userAgent, String url, Context context) {
        this.userAgent = userAgent;
        this.url = url;
        this.context = context;
        this.client = client;
    }

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            String requestUrl = url;
            // Only first-party hosts get the extra parameters, so third-party trackers receive the
            // URL exactly as given.
            if (AdUrlUtil.isFirstPartyUrl(requestUrl)) {
                requestUrl = AdUrlUtil.appendClientParams(context, url);
            }

            Request.Builder builder = new Request.Builder().url(requestUrl);

            // An empty or null userAgent falls back to the default user agent string that
            // ScreenUtils builds from the context.
            if (TextUtils.isEmpty(userAgent)) {
                builder.addHeader("User-Agent", ScreenUtils.getUserAgent(context));
            } else {
                builder.addHeader("User-Agent", userAgent);
            }

            // The connection is closed after this single ping instead of being kept alive for
            // reuse.
            builder.addHeader("connection", "close");

            Call call = client.newCall(builder.build());
            Response response = call.execute();

            IoUtils.closeQuietly(response);
        } catch (IllegalArgumentException e) {
            // OkHttp's Request.Builder.url throws IllegalArgumentException with this text for a
            // string it cannot parse as an HTTP URL. The event key is cut to at most 20
            // characters, so a 35-character URL reports only its first 20.
            if (e.getMessage().contains("unexpected url")) {
                int length = url.length();
                if (length > 20) {
                    length = 20;
                }
                String errorUrl = url.substring(0, length);
                HashMap<String, Double> params = new HashMap<>();
                params.put(errorUrl, 1.0);
                Analytics.onEventWithParams(context, "clmsg_report_error_url", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
