package cn.branonex.newenergycar.extra.glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image through Glide over OkHttp and hands the HTTP response to a listener before the
 * body is decoded (the captcha image brings its cookie in the Set-Cookie header). Give Glide the
 * object {@link #model} returns; every such model is a fresh request.
 */
public class ResponseStreamLoader {

    public interface ResponseListener {
        /**
         * Called on Glide's loading thread, before the body is read; must not read or close it.
         */
        void onResponse(Response response);
    }

    private static final OkHttpClient client = new OkHttpClient();
    private static boolean registered;

    private ResponseListener responseListener;

    public ResponseStreamLoader setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    /**
     * The model to pass to Glide's load() for url; the loader for it is registered with Glide on
     * the first call.
     */
    public Object model(Context context, String url) {
        synchronized (ResponseStreamLoader.class) {
            if (!registered) {
                Glide.get(context).getRegistry().prepend(Model.class, InputStream.class, new Factory());
                registered = true;
            }
        }
        return new Model(url, responseListener);
    }

    static final class Model {
        final String url;
        final ResponseListener listener;

        Model(String url, ResponseListener listener) {
            this.url = url;
            this.listener = listener;
        }
    }

    static final class Factory implements ModelLoaderFactory<Model, InputStream> {
        @NonNull
        @Override
        public ModelLoader<Model, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ModelLoader<Model, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options) {
                    return new LoadData<>(new ObjectKey(model), new Fetcher(model));
                }

                @Override
                public boolean handles(@NonNull Model model) {
                    return true;
                }
            };
        }

        @Override
        public void teardown() {
        }
    }

    static final class Fetcher implements DataFetcher<InputStream> {
        private final Model model;
        private volatile Call call;
        private Response response;

        Fetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                call = client.newCall(new Request.Builder().url(model.url).build());
                response = call.execute();
                if (model.listener != null) {
                    model.listener.onResponse(response);
                }
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                    return;
                }
                callback.onDataReady(response.body().byteStream());
            } catch (IOException | IllegalArgumentException e) {
                callback.onLoadFailed(e instanceof IOException ? (IOException) e : new IOException(e));
            }
        }

        @Override
        public void cleanup() {
            if (response != null) {
                response.close();
            }
        }

        @Override
        public void cancel() {
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
