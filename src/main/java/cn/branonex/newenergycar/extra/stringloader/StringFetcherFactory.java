/*
 * For any String model, returns a fetcher whose load always throws IOException, so every load
 * through this factory fails; its cleanup and cancel do nothing, and getId returns the model
 * string.
 */
package cn.branonex.newenergycar.extra.stringloader;

import f.b.a.k;
import f.b.a.p.h.c_2;
import f.b.a.p.j.t.d_2;

import java.io.IOException;
import java.io.InputStream;

public class StringFetcherFactory implements d_2<String> {

    @Override
    public c_2<InputStream> a(final String model,
                                                         int p2, int p3) {
        return new c_2<InputStream>() {
            @Override
            public InputStream a(k p1) throws Exception {
                // No data source is tried; the load fails at once, every time.
                throw new IOException();
            }

            @Override
            public void a() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public String getId() {
                return model;
            }
        };
    }
}
