package network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A request of a Retrofit service method declared to return {@code Call2<T>}: Retrofit's call,
 * answered through {@link RetrofitCallback} and {@link Response2}. On Android the callback runs
 * on the main thread (Retrofit's own executor).
 */
public class Call2<T> {

    private final Call<T> call;

    public Call2(Call<T> call) {
        this.call = call;
    }

    /** Sends the request in the background and reports to callback. */
    public void enqueue(final RetrofitCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (callback != null) {
                    callback.onResponse(Call2.this, new Response2<>(response));
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                if (callback != null) {
                    callback.onFailure(Call2.this, t);
                }
            }
        });
    }

    /** Sends the request on this thread. */
    /**
     * The same request answered through Retrofit's own callback, the form most of the app writes
     * (onResponse(Call, Response) / onFailure(Call, Throwable)).
     */
    public void enqueue(final Callback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (callback != null) {
                    callback.onResponse(c, response);
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                if (callback != null) {
                    callback.onFailure(c, t);
                }
            }
        });
    }

    public Response2<T> execute() throws IOException {
        return new Response2<>(call.execute());
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    public boolean isExecuted() {
        return call.isExecuted();
    }

    public Request request() {
        return call.request();
    }

    /** The Retrofit call this one wraps (for code written against Retrofit's own Call). */
    public Call<T> asCall() {
        return call;
    }

    @Override
    public Call2<T> clone() {
        return new Call2<>(call.clone());
    }

    /** The Retrofit call adapter factory that makes {@code Call2<T>} return types work. */
    public static CallAdapter.Factory adapterFactory() {
        return new CallAdapter.Factory() {
            @Override
            public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                if (getRawType(returnType) != Call2.class) {
                    return null;
                }
                if (!(returnType instanceof ParameterizedType)) {
                    throw new IllegalArgumentException("Call2 needs a type argument, e.g. Call2<Foo>");
                }
                final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
                // Retrofit's own adapter for Call<T> answers on its callback executor (the main
                // thread on Android); a Call2 wraps that call, not the bare one.
                Type callType = new ParameterizedType() {
                    @Override
                    public Type[] getActualTypeArguments() {
                        return new Type[]{responseType};
                    }

                    @Override
                    public Type getRawType() {
                        return Call.class;
                    }

                    @Override
                    public Type getOwnerType() {
                        return null;
                    }
                };
                @SuppressWarnings("unchecked")
                final CallAdapter<Object, Call<Object>> delegate =
                        (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this, callType, annotations);
                return new CallAdapter<Object, Call2<?>>() {
                    @Override
                    public Type responseType() {
                        return responseType;
                    }

                    @Override
                    public Call2<?> adapt(Call<Object> call) {
                        return new Call2<>(delegate.adapt(call));
                    }
                };
            }
        };
    }
}
