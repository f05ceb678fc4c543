/*
 * Fetches a set of user-center fields for a uid in one request and delivers them to views and a
 * callback. Built with newBuilder(activity), optional callback and keys, then execute(uid). The
 * requested keys are the data keys of bound views plus the extra keys, joined with commas. On a
 * good reply, empty text views get their value, image views load their value as a URL, and
 * onSuccess gets the whole map. Each running loader sits in a static registry keyed by its
 * activity's class until the reply or failure arrives; it is then removed and released, which
 * drops its activity, views, keys and callback.
 */
package cn.branonex.newenergycar.ui.baojia.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.branonex.newenergycar.api.CarOwnerApi;
import cn.branonex.newenergycar.model.DataResponse;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心数据加载器
 */

public class BjUserCenterDataLoader {

    /**
     * Keys requested without a bound view; their values reach the caller only through onSuccess.
     */
    private ArrayList<String> extraKeys;
    /**
     * Maps each target view to the data key whose value fills it.
     */
    private Map<View, String> viewMap;
    private Activity activity;
    private LoaderCallback callback;

    /**
     * Shared by all loaders and keyed by the activity class's canonical name, so loaders from
     * different instances of the same activity class share one list.
     */
    private static final Map<String, List<BjUserCenterDataLoader>> activeLoaders =
            new HashMap<>();

    /**
     * Source-retention markers only; they have no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataKey {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BusinessId {

    }

    /**
     * Takes the builder's map and list by reference, so release also empties the builder's
     * collections.
     */
    BjUserCenterDataLoader(Builder b) {
        activity = b.activity;
        viewMap = b.viewMap;
        extraKeys = b.extraKeys;
        callback = b.callback;
    }

    public static Builder newBuilder(Activity context) {
        return new Builder(context);
    }

    public static class Builder {

        private LoaderCallback callback;

        private Map<View, String> viewMap = new HashMap<>();

        private ArrayList<String> extraKeys = new ArrayList<>();

        private Activity activity;

        Builder(Activity context) {
            activity = context;
        }

        public Builder setCallback(LoaderCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder addExtraKey(String key) {
            extraKeys.add(key);
            return this;
        }

        /**
         * Each call builds a new loader and sends its own request.
         */
        public void execute(String uid) {
            new BjUserCenterDataLoader(this).load(uid);
        }
    }

    /**
     * Removes this loader from its class's list, or drops the whole entry when it is the last one.
     * It releases only when it was found, and release nulls the activity, so a second call does
     * nothing.
     */
    private void unregister() {
        synchronized (activeLoaders) {
            if (activity != null && activeLoaders.containsKey(activity.getClass().getCanonicalName())) {
                List<BjUserCenterDataLoader> list = activeLoaders.get(activity.getClass().getCanonicalName());
                if (!list.isEmpty() && list.contains(this)) {
                    if (list.size() == 1) {
                        activeLoaders.remove(activity.getClass().getCanonicalName());
                    } else {
                        list.remove(this);
                    }

                    release();
                }
            }
        }
    }

    /**
     * Kept so release can cancel the call.
     */
    private retrofit2.Call<DataResponse<Map<String, String>>> request;

    void load(String uid) {
        // With no keys to ask for, it reports onError(null, null) without onStart and registers
        // nothing.
        if (viewMap.isEmpty() && extraKeys.isEmpty()) {
            if (callback != null) {
                callback.onError(null, null);
            }
            return;
        }

        if (activeLoaders.containsKey(activity.getClass().getCanonicalName())) {
            activeLoaders.get(activity.getClass().getCanonicalName()).add(this);
        } else {
            List<BjUserCenterDataLoader> list = new ArrayList<>();
            list.add(this);
            activeLoaders.put(activity.getClass().getCanonicalName(), list);
        }

        if (callback != null) {
            callback.onStart();
        }

        // Example: view keys "nick" and "avatar" plus extra key "level" build
        // "nick,avatar,level,". The substring drops the trailing comma. The builder is never empty
        // here, because at least one key was added.
        StringBuilder builder = new StringBuilder();
        for (String dataKey : viewMap.values()) {
            builder.append(dataKey);
            builder.append(",");
        }

        for (String dataKey : extraKeys) {
            builder.append(dataKey);
            builder.append(",");
        }

        request = ApiFactory.create(CarOwnerApi.class)
                .getUserInfo(uid, builder.substring(0, builder.length() - 1));
        request.enqueue(new retrofit2.Callback<DataResponse<Map<String, String>>>() {
            @Override
            public void onResponse(retrofit2.Call<DataResponse<Map<String, String>>> call,
                          retrofit2.Response<DataResponse<Map<String, String>>> response) {
                // A reply for a finished or destroyed activity only unregisters; no callback
                // method runs.
                if (isActivityDead(activity)) {
                    unregister();
                    return;
                }

                if (response.isSuccessful()) {
                    DataResponse<Map<String, String>> data = response.body();
                    // Success requires code 0 and non-null data; otherwise the server message goes
                    // to onError.
                    if (data.getCode() == 0 && data.getData() != null) {
                        bindResults(data.getData());
                    } else {
                        if (callback != null) {
                            callback.onError(null, data.getMsg());
                        }
                    }
                } else {
                    // A non-2xx HTTP status reports onError with neither error nor message.
                    if (callback != null) {
                        callback.onError(null, null);
                    }
                }
                // Every path that reaches here unregisters, so the loader is released after one
                // reply.
                unregister();
            }

            @Override
            public void onFailure(retrofit2.Call<DataResponse<Map<String, String>>> call, Throwable t) {
                // Transport failures follow the same rule: no callback once the activity is gone,
                // otherwise onError with the throwable.
                if (isActivityDead(activity)) {
                    unregister();
                    return;
                }

                if (callback != null) {
                    callback.onError(t, null);
                }
                unregister();
            }
        });
    }

    /**
     * Treats a null, finishing or, from API 17, destroyed activity as dead.
     */
    public static boolean isActivityDead(Activity activity) {
        boolean dead = activity == null;
        if (dead) {
            return true;
        }
        dead = activity.isFinishing();
        if (Build.VERSION.SDK_INT >= 17) {
            dead = dead || activity.isDestroyed();
        }
        return dead;
    }

    /**
     * A text view is filled only when it is still empty and the value is non-empty, so text
     * already shown is kept. An image view loads a non-empty value as an image URL. onSuccess then
     * gets the full map, including values for extra keys.
     */
    private void bindResults(Map<String, String> value) {
        for (Map.Entry<View, String> entry : viewMap.entrySet()) {
            if (entry.getKey() instanceof TextView) {
                TextView textView = (TextView) entry.getKey();
                if (TextUtils.isEmpty(textView.getText().toString()) &&
                        !TextUtils.isEmpty(value.get(entry.getValue()))) {
                    textView.setText(value.get(entry.getValue()));
                }
            }
            if (entry.getKey() instanceof ImageView) {
                ImageView imageView = (ImageView) entry.getKey();
                if (!TextUtils.isEmpty(value.get(entry.getValue()))) {
                    Context context = imageView.getContext();
                    ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                    builder.url(value.get(entry.getValue()));
                    builder.into(imageView);
                    ImageLoader.load(context, builder.build());
                }
            }
        }

        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    /**
     * Cancels the request and clears all state, so the loader cannot be used again.
     */
    private void release() {
        if (request != null) {
            request.cancel();
        }
        activity = null;
        viewMap.clear();
        extraKeys.clear();
        callback = null;
    }

    /**
     * onError gets a throwable only on transport failure, and a message only when the server
     * returned a non-zero code or null data.
     */
    public interface LoaderCallback {
        void onStart();

        void onSuccess(Map<String, String> businessDetailData);

        void onError(@Nullable Throwable error, @Nullable String msg);
    }
}
