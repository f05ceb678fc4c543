/*
 * Event that LocationCache posts to EventBus after saving a new location.
 */
package com.dratetia.support.location;

import androidx.annotation.NonNull;

/**
 * 定位信息更新后通过 EventBus 发送的事件
 */
public class LocationHolder {

    public LocationHolder(@NonNull LocationInfo locationInfo) {
    }
}
