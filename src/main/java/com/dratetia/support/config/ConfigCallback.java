/*
 * Receives a config group's key/value map, posted by ConfigManager on the main thread.
 */
package com.dratetia.support.config;

import java.util.Map;

public interface ConfigCallback {

    void onConfigLoaded(Map<String, String> map);
}
