/*
 * Sets up the image loader: the first a passes 2131297638 to k.a and sets PREFER_ARGB_8888 on the
 * builder, and the second registers OkHttpModelLoaderFactory so d_2 models are loaded as
 * InputStream over OkHttp.
 */
package cn.branonex.newenergycar.extra.glide.okhttp;

import android.content.Context;

import f.b.a.i;
import f.b.a.j;
import f.b.a.p.j.d_2;
import f.b.a.s.j.k;

import java.io.InputStream;

public class OkHttpGlideModule implements f.b.a.q.a {
    @Override
    public void a(Context context, j builder) {
        k.a(2131297638);
        builder.a(f.b.a.p.a.PREFER_ARGB_8888);
    }

    @Override
    public void a(Context context, i registry) {
        registry.a(d_2.class, InputStream.class, new OkHttpModelLoader.OkHttpModelLoaderFactory());
    }
}
