/*
 * Lets the image loader fetch d_2 models as InputStream over OkHttp. The factory holds one
 * Call.Factory, by default a process-wide OkHttpClient created lazily, and hands it to each
 * OkHttpModelLoader it builds. Each loader then makes a new OkHttpFetcher per request that shares
 * that same call factory.
 */
package cn.branonex.newenergycar.extra.glide.okhttp;

import android.content.Context;

import f.b.a.p.h.c_2;
import f.b.a.p.j.d_2;
import f.b.a.p.j.l;
import f.b.a.p.j.m;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 给d_2类型定义okhttp数据加载器
 * <p>
 * 重写okhttp网络实现
 *
 */
public class OkHttpModelLoader implements l<d_2, InputStream> {
    private final Call.Factory callFactory;

    public OkHttpModelLoader(Call.Factory factory) {
        this.callFactory = factory;
    }

    @Override
    public c_2<InputStream> a(d_2 model, int p1, int p2) {
        // A new fetcher per request, since each fetcher holds its own call, stream and body.
        return new OkHttpFetcher(callFactory, model);
    }

    /**
     * 创建OKHttpModelLoader
     */
    public static class OkHttpModelLoaderFactory implements m<d_2, InputStream> {

        /**
         * Volatile so the double-checked locking below publishes a fully built client to every
         * thread.
         */
        private static volatile Call.Factory sharedClient;
        private Call.Factory callFactory;

        /**
         * 获取一个单例的okhttpClient
         *
         * @return okhttp
         */
        private static Call.Factory getSharedClient() {
            // The second check inside the lock stops two threads that both saw null from creating
            // two clients.
            if (sharedClient == null) {
                synchronized (OkHttpModelLoaderFactory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient();
                    }
                }
            }
            return sharedClient;
        }

        public OkHttpModelLoaderFactory(Call.Factory factory) {
            this.callFactory = factory;
        }

        /**
         * The no-argument constructor, used by OkHttpGlideModule, shares one client across all
         * such factories.
         */
        public OkHttpModelLoaderFactory() {
            this(getSharedClient());
        }

        @Override
        public l<d_2, InputStream>
        a(Context context, f.b.a.p.j.c_2 multiFactory) {
            // Each loader gets the factory's call factory, so all loaders from one factory share
            // its client.
            return new OkHttpModelLoader(callFactory);
        }

        @Override
        public void a() {

        }
    }
}
