package cn.branonex.newenergycar.extra.stringloader;

import f.b.a.k;
import f.b.a.p.h.c_2;
import f.b.a.p.j.t.d_2;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Builds fetchers that GET a String url with OkHttp and return the raw body stream, first passing
 * the whole Response to an optional ResponseListener. The listener is read at fetch time, so
 * setting it later affects fetchers already made. a() closes the body, cancel() does nothing, and
 * getId returns the url string.
 */
public class OkHttpStringLoaderFactory implements d_2<String> {
    private ResponseListener responseListener;

    /**
     * Returns this, so the factory can be created and given a listener in one expression.
     */
    public OkHttpStringLoaderFactory setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    @Override
    public c_2<InputStream> a(final String model, int p2, int p3) {
        return new c_2<InputStream>() {
            private ResponseBody responseBody;

            @Override
            public InputStream a(k p1) throws Exception {
                // A new client is built on every fetch, so nothing is pooled across fetches.
                OkHttpClient client = new OkHttpClient.Builder().build();
                Response response = client.newCall(new Request.Builder().url(model).build()).execute();
                // The listener receives every response, whatever its status code, before the body
                // stream is returned.
                if (responseListener != null) {
                    responseListener.onResponse(response);
                }
                responseBody = response.body();
                return responseBody.byteStream();
            }

            @Override
            public void a() {
                // Guarded because the body stays null when execute() threw before it was set.
                if (responseBody != null) {
                    responseBody.close();
                }

            }

            @Override
            public void cancel() {

            }

            @Override
            public String getId() {
                // The url string itself serves as the fetch id.
                return model;
            }
        };
    }

    public interface ResponseListener {
        void onResponse(Response response);
    }
}
