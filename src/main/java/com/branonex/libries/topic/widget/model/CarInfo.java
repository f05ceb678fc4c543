/*
 * Car entry holding an id, name, logo URL and update time, with getters for the name, the logo URL
 * and the update time.
 */
package com.branonex.libries.topic.widget.model;

public class CarInfo {
    private String carId;
    private String name;
    private String logoUrl;
    private long updateTime;

    public CarInfo() {
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getName() {
        return name;
    }

    public CarInfo(int position, String carId, String name, long createTime, long updateTime, String logoUrl) {
        this.carId = carId;
        this.name = name;
        this.updateTime = updateTime;
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
