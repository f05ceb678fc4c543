package com.dratetia.support.cldata;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dratetia.support.cldata.cache.ResponseCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import account.AccountHelper;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of the app. Each service interface names its hosts with
 * {@link HOST}; the host of the current environment is taken (release unless
 * {@link #setEnvironment(int)} says otherwise; a missing one falls back to the release host), and
 * one service instance is kept per interface. The shared client sends each request through
 * {@link #host(String)} after the app's interceptors ({@link #addInterceptor}) have seen its url.
 * Responses are read by {@link GsonProvider}'s Gson; methods may return Retrofit's Call or be
 * suspend functions.
 */
public final class ApiFactory {

    /** Environments of {@link #setEnvironment(int)}. */
    public static final int ENV_RELEASE = 0;
    public static final int ENV_PRE = 1;
    public static final int ENV_TEST = 2;

    /** JVM system property naming a server that stands in for every host, e.g. http://127.0.0.1:8123 */
    public static final String SERVER_PROPERTY = "newenergycar.server";

    private static volatile int environment = ENV_RELEASE;

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private static volatile OkHttpClient client;

    /** the app's interceptors ({@link #addInterceptor}), first in the client's chain */
    private static final List<Interceptor> appInterceptors = new CopyOnWriteArrayList<>();

    private ApiFactory() {
    }

    public static void setEnvironment(int env) {
        environment = env;
        services.clear();
    }

    /** The service for the Retrofit interface {@code service}, made once. */
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> service) {
        Object api = services.get(service);
        if (api == null) {
            synchronized (services) {
                api = services.get(service);
                if (api == null) {
                    api = retrofit(baseUrl(service)).create(service);
                    services.put(service, api);
                }
            }
        }
        return (T) api;
    }

    /**
     * Adds one of the app's interceptors to the shared client, ahead of the client's own, so that
     * it sees each request's original url; it takes the place of one of the same class added before
     * (each start of the app adds its own). The client and the services are made again with it.
     */
    public static void addInterceptor(Interceptor interceptor) {
        synchronized (ApiFactory.class) {
            for (Interceptor i : appInterceptors) {
                if (i.getClass() == interceptor.getClass()) {
                    appInterceptors.remove(i);
                }
            }
            appInterceptors.add(interceptor);
            client = null;
            services.clear();
        }
    }

    /** The base URL a service talks to: its {@link HOST} of the current environment. */
    public static String baseUrl(Class<?> service) {
        HOST host = service.getAnnotation(HOST.class);
        if (host == null) {
            throw new IllegalArgumentException(service.getName() + " names no @HOST");
        }
        String url;
        switch (environment) {
            case ENV_PRE:
                url = host.preUrl();
                break;
            case ENV_TEST:
                url = host.testUrl();
                break;
            default:
                url = host.releaseUrl();
                break;
        }
        if (TextUtils.isEmpty(url)) {
            url = host.releaseUrl();
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(service.getName() + " has no host for this environment");
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * When the system property {@value #SERVER_PROPERTY} names a server, the url rewritten to
     * {@code <server>/<original host>/<original path>} (query and fragment kept), so that one
     * server can stand in for every host and tell them apart by the first path segment; else, and
     * for urls without a host or already on that server, the url unchanged.
     */
    public static String host(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(url)) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        if (url.startsWith(server + "/") || url.equals(server)) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int hostStart = schemeEnd + 3;
        int hostEnd = hostStart;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        String authority = url.substring(hostStart, hostEnd);
        int at = authority.lastIndexOf('@');
        if (at >= 0) {
            authority = authority.substring(at + 1);
        }
        int colon = authority.lastIndexOf(':');
        String hostName = colon >= 0 && authority.indexOf(']') < colon ? authority.substring(0, colon) : authority;
        if (hostName.isEmpty()) {
            return url;
        }
        String rest = url.substring(hostEnd);
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        return server + "/" + hostName + rest;
    }

    /**
     * The shared HTTP client: timeouts, the app's interceptors, the account's token, the server of
     * {@link #host(String)} and the {@link com.dratetia.support.cldata.cache.CacheStrategy} cache.
     */
    public static OkHttpClient client() {
        if (client == null) {
            synchronized (ApiFactory.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS);
                    for (Interceptor i : appInterceptors) {
                        builder.addInterceptor(i);
                    }
                    client = builder.addInterceptor(new AccountTokenInterceptor())
                            .addInterceptor(chain -> {
                                Request request = chain.request();
                                String url = request.url().toString();
                                String to = host(url);
                                return chain.proceed(to.equals(url) ? request : request.newBuilder().url(to).build());
                            })
                            .addInterceptor(new ResponseCache())
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * Signs every request in as the account that is logged in: its access token
     * ({@link AccountHelper#currentToken()}) goes along as the {@code ac_token} parameter that the
     * servers read; a request that names its own {@code ac_token} keeps it, and nothing is added
     * when nobody is logged in.
     */
    static final class AccountTokenInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            Request request = chain.request();
            String token = AccountHelper.currentToken();
            if (TextUtils.isEmpty(token) || request.url().queryParameter("ac_token") != null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder().addQueryParameter("ac_token", token).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client())
                // Callbacks on the main thread, as Retrofit does on a device (where it detects
                // Android); on the JVM under Robolectric it would otherwise call back on OkHttp's.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                // services that read an answer as String get its text; everything else is JSON
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                .build();
    }
}
