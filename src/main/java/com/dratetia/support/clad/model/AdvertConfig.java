/*
 * Configuration payload that adds to BaseConfig a map of adverts keyed by string and a long
 * interval. It is a plain holder with no validation.
 */
package com.dratetia.support.clad.model;

import java.util.Map;

public class AdvertConfig
        extends BaseConfig {

    private Map<String, com.dratetia.support.clad.model.Advert> data;
    private long interval;

    public Map<String, com.dratetia.support.clad.model.Advert> getData() {
        return data;
    }

    public long getInterval() {
        return interval;
    }

    public void setData(Map<String, com.dratetia.support.clad.model.Advert> data) {
        this.data = data;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

}
