/*
 * Compares the device manufacturer from Build with a given name, ignoring case. A null name gives
 * false.
 */
package com.dratetia.support.clutils.util;

import android.os.Build;

public class ManufacturerUtils {

    public static boolean isManufacturer(String manufacturer) {
        if (Build.MANUFACTURER.equalsIgnoreCase(manufacturer)) {
            return true;
        } else {
            return false;
        }
    }

}
