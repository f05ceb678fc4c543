/*
 * Supplies two lazily built and cached Gson instances that share a yyyy-MM-dd date format. One is
 * plain; the other leaves out any field named lucky or task_info when writing and reading.
 * fromJsonWithExclusion chooses between them with a flag.
 */
package cn.branonex.baojia.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class GsonHolder {

    private static Gson plainGson;

    private static Gson exclusionGson;

    public static Gson getExclusionGson() {
        // Built on the first call and then returned for every later one.
        if (exclusionGson == null) {
            ExclusionStrategy strategy = new FieldExclusionStrategy();
            exclusionGson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .setExclusionStrategies(strategy)
                    .create();
        }
        return exclusionGson;
    }

    public static Gson getPlainGson() {
        if (plainGson == null) {
            plainGson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .create();
        }
        return plainGson;
    }

    /**
     * Always uses the plain Gson, so fields named lucky and task_info are still read.
     */
    public static <T> T fromJson2(String json, Class<T> clazz) throws JsonSyntaxException {
        return fromJsonWithExclusion(json, clazz, false);
    }

    public static <T> T fromJsonWithExclusion(String json, Class<T> clazz, boolean withExclusion) throws JsonSyntaxException {
        if (withExclusion) {
            return getExclusionGson().fromJson(json, clazz);
        } else {
            return getPlainGson().fromJson(json, clazz);
        }
    }

    static class FieldExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Matches on the field name alone, in any class Gson visits, including nested objects.
            return "lucky".equals(f.getName()) || "task_info".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

    }
}
