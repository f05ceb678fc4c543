package com.dratetia.support.cldata.cache;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Invocation;

/**
 * OkHttp interceptor that applies the {@link CacheStrategy} of the called Retrofit method. The
 * cache is in memory, keyed by the full URL, and keeps the last {@link #MAX_ENTRIES} answers.
 */
public class ResponseCache implements Interceptor {

    static final int MAX_ENTRIES = 200;

    private static final class Entry {
        final byte[] body;
        final MediaType type;
        final int code;
        final long time;

        Entry(byte[] body, MediaType type, int code, long time) {
            this.body = body;
            this.type = type;
            this.code = code;
            this.time = time;
        }
    }

    private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Invocation invocation = request.tag(Invocation.class);
        CacheStrategy strategy = invocation == null ? null
                : invocation.method().getAnnotation(CacheStrategy.class);
        if (strategy == null || strategy.value() == CacheStrategy.NO_CACHE || !"GET".equals(request.method())) {
            return chain.proceed(request);
        }
        String key = request.url().toString();
        long now = System.currentTimeMillis();
        long validity = strategy.timeUnit().toMillis(strategy.validityTime());
        Entry cached;
        synchronized (entries) {
            cached = entries.get(key);
        }
        if (strategy.value() == CacheStrategy.CACHE_ELSE_NETWORK && cached != null && now - cached.time < validity) {
            return fromCache(request, cached);
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (strategy.value() == CacheStrategy.NETWORK_ELSE_CACHE && cached != null) {
                return fromCache(request, cached);
            }
            throw e;
        }
        if (!response.isSuccessful() || response.body() == null) {
            return response;
        }
        ResponseBody body = response.body();
        MediaType type = body.contentType();
        byte[] bytes = body.bytes();
        synchronized (entries) {
            entries.put(key, new Entry(bytes, type, response.code(), now));
        }
        return response.newBuilder().body(ResponseBody.create(type, bytes)).build();
    }

    private static Response fromCache(Request request, Entry entry) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(entry.code)
                .message("cached")
                .header("X-Cache", "hit")
                .body(ResponseBody.create(entry.type, entry.body))
                .build();
    }

    /** Forgets every stored answer. */
    public void clear() {
        synchronized (entries) {
            entries.clear();
        }
    }
}
