/*
 * Lazily builds and caches two Gson instances that share the yyyy-MM-dd date format; the filtered
 * one also drops fields by name through FieldExclusionStrategy.
 */
package com.dratetia.libraries.clinfo.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    private static Gson plainGson;
    private static Gson filteredGson;

    public static Gson getFilteredGson() {
        // Created on the first call and reused by every later call; getPlainGson follows the same
        // pattern.
        if (filteredGson == null) {
            ExclusionStrategy exclusionStrategy = new FieldExclusionStrategy();
            filteredGson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .setExclusionStrategies(exclusionStrategy)
                    .create();
        }

        return filteredGson;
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
     * Skips fields by name alone, so any field named lucky or task_info, in any class, is left out
     * of both serialization and deserialization. No whole class is ever skipped.
     */
    static class FieldExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            return "lucky".equals(fieldAttributes.getName()) || "task_info".equals(fieldAttributes.getName());
        }
    }
}
