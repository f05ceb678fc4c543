/*
 * Wraps one CarInfo given at construction in a mutable, nullable property.
 */
package com.branonex.libries.topic.event

import com.branonex.libries.topic.widget.model.CarInfo

class LocalVideoEvent(localVideoPath: CarInfo) {
    var localVideoPath: CarInfo? = localVideoPath
}
