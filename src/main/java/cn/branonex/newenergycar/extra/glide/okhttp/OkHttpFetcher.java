/*
 * Loads a d_2 model over OkHttp for the image loader. a(k) builds a request to model.c() with a
 * User-Agent header, runs it on the calling thread, throws IOException for a non-2xx status, and
 * returns f.b.a.u.b.a applied to the body's byte stream and content length. a() then closes that
 * stream and the body, cancel() aborts the call in flight, and getId returns model.a().
 */
package cn.branonex.newenergycar.extra.glide.okhttp;

import f.b.a.k;
import f.b.a.p.h.c_2;
import f.b.a.p.j.d_2;

import java.io.IOException;
import java.io.InputStream;

import cn.branonex.newenergycar.ad.AppInitializer;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * okhttp拉取器
 *
 */
public class OkHttpFetcher implements c_2<InputStream> {

    private final Call.Factory callFactory;
    private final d_2 model;

    private InputStream stream;
    private ResponseBody responseBody;

    /**
     * Volatile because a(k) sets it on the loading thread while cancel() may read it from another
     * thread.
     */
    private volatile Call call;

    public OkHttpFetcher(Call.Factory callFactory, d_2 model) {
        this.callFactory = callFactory;
        this.model = model;
    }

    @Override
    public InputStream a(k priority) throws Exception {
        Request.Builder builder = new Request.Builder().url(model.c());
        builder.addHeader("User-Agent", com.dratetia.support.clutils.d.b.o(AppInitializer.getApplication()));
        Request request = builder.build();
        call = callFactory.newCall(request);
        Response response = call.execute();
        // The body is kept before the status check, so a() can still close it after the
        // IOException below is thrown.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        // OkHttp reports -1 here when the response gives no length.
        long contentLength = responseBody.contentLength();
        stream = f.b.a.u.b.a(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void a() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        // Each close is guarded on its own, so an IOException from the stream still lets the body
        // close.
        ResponseBody body = responseBody;
        if (body != null) {
            body.close();
        }
    }

    @Override
    public String getId() {
        return model.a();
    }

    @Override
    public void cancel() {
        // A local copy is read once, so a call swapped in during the null check is never used.
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
    }
}
