/*
 * Lazily builds two shared Gson instances, both serializing dates as yyyy-MM-dd. The exclusion
 * variant additionally drops every field named lucky or task_info, in any class, during both
 * serialization and deserialization.
 */
package cn.branonex.newenergycar.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    private static Gson exclusionGson, plainGson;

    public static Gson getExclusionGson() {
        if (exclusionGson == null) {
            FieldExclusionStrategy strategy = new FieldExclusionStrategy();
            exclusionGson = new GsonBuilder().setDateFormat("yyyy-MM-dd").setExclusionStrategies(strategy).create();
        }
        return exclusionGson;
    }

    public static Gson getGson() {
        if (plainGson == null) {
            plainGson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        }
        return plainGson;
    }

    /**
     * Never skips whole classes; fields are matched by name alone, whatever their declaring class
     * or type.
     */
    static class FieldExclusionStrategy implements ExclusionStrategy {
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        public boolean shouldSkipField(FieldAttributes f) {
            return "lucky".equals(f.getName()) || "task_info".equals(f.getName());
        }
    }
}
