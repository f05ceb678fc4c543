package com.dratetia.support.courier;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * data delivered by CLCourier
 */
public final class CourierData {

    // using CourierManager#class.getSimpleName() as default log tag
    private static final String logTag = CourierManager.class.getSimpleName();

    static String getLogTag() {
        return logTag;
    }

    private final Map<String, Object> data;

    private static boolean isValidName(String name) {
        if (TextUtils.isEmpty(name)) {
            Log.e(logTag, "invalid data name!");
            return false;
        } else {
            return true;
        }
    }

    private CourierData(Builder builder) {
        // The builder's map is shared, not copied. Puts made on the builder after build() appear
        // in this instance.
        this.data = builder.data;
    }

    /**
     * get data stored in this instance
     *
     * @param name name specified when user called {@link Builder#put(String, Object)}
     * @param <T>  type of the data
     * @return the data stored with specified name or null when there is no data with specified name
     */
    public <T> T getData(String name) {
        if (!isValidName(name)) {
            return null;
        } else if (!data.containsKey(name)) {
            Log.e(logTag, "there is no data with name: " + name);
            return null;
        } else {
            try {
                return (T) data.get(name);
            } catch (ClassCastException e) {
                Log.e(logTag, "unsupported cast when get data with name: " + name);
                return null;
            }
        }
    }

    /**
     * builder of CourierData
     */
    public static class Builder {

        private Map<String, Object> data = new HashMap<>();

        /**
         * add custom data
         *
         * @param name  name of the data. cannot be null or empty
         * @param value value of the data
         * @return builder
         */
        public Builder put(String name, Object value) {
            if (!CourierData.isValidName(name)) {
                return this;
            } else if (value == null) {
                Log.e(CourierData.getLogTag(), "data must not be null!");
                return this;
            } else if (data.containsKey(name)) {
                Log.w(CourierData.getLogTag(), name + " has been added! ignore the new one!");
                return this;
            } else {
                data.put(name, value);
                return this;
            }
        }

        /**
         * build CourierData instance
         *
         * @return CourierData instance
         */
        public CourierData build() {
            return new CourierData(this);
        }

    }

}
