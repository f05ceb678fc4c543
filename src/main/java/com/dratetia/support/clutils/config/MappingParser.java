package com.dratetia.support.clutils.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a mapping setting: a JSON object whose keys are the parts of a string to replace and
 * whose values are what replaces them, e.g. {"http://img.example/": "http://webp.example/"}.
 */
public class MappingParser {

    public ValueMapper<String, String> parse(String json) {
        final Map<String, String> rules = new LinkedHashMap<>();
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    rules.put(key, object.optString(key));
                }
            } catch (JSONException ignored) {
                // a setting that is not JSON maps nothing
            }
        }
        return key -> {
            if (key == null) return null;
            for (Map.Entry<String, String> rule : rules.entrySet()) {
                if (key.contains(rule.getKey())) {
                    return key.replace(rule.getKey(), rule.getValue());
                }
            }
            return null;
        };
    }
}
