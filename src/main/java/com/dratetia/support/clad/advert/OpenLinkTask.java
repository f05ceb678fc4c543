/*
 * Resolves an ad link on a worker thread by requesting its URL and parsing the JSON reply into
 * OpenResult. First-party URLs get client parameters appended first, and the request carries the
 * device user agent and a close-connection header. The outcome goes to the callback on the main
 * thread: onSuccess with the link data when code is 0, and onFailure for any other code or any
 * exception.
 */
package com.dratetia.support.clad.advert;

import android.content.Context;

import com.dratetia.support.clad.model.OpenResult;
import com.dratetia.support.clad.util.AdUrlUtil;
import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.clutils.util.ScreenUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class OpenLinkTask implements Runnable {
    private Context context;
    private String url;
    private OkHttpClient client;
    private AdLinkOpener.OpenCallback callback = null;

    public OpenLinkTask(OkHttpClient client, String url, Context context, AdLinkOpener.OpenCallback callback) {
        this.url = url;
        this.context = context;
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        Response response = null;
        try {
            String newUrl = url;
            // Other URLs are requested unchanged.
            if (AdUrlUtil.isFirstPartyUrl(url)) {
                newUrl = AdUrlUtil.appendClientParams(context, url);
            }

            Request.Builder requestBuilder = new Request.Builder().url(newUrl);
            requestBuilder.addHeader("User-Agent", ScreenUtils.getUserAgent(context));
            requestBuilder.addHeader("connection", "close");
            Request request = requestBuilder.build();
            response = client.newCall(request).execute();
            // A missing body, an empty body or malformed JSON ends in an exception, which leads to
            // onFailure.
            String res = response.body().string();
            final OpenResult result = AdManager.gson.fromJson(res, OpenResult.class);
            // 0 is the only code treated as success.
            if (result.code == 0) {
                AdManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(result.data);
                        }
                    }
                });
            } else {
                AdManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
            //关闭response
            IoUtils.closeQuietly(response);
        } catch (Exception e) {
            e.printStackTrace();
            AdManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        }


    }
}
