package com.dratetia.support.transform;

/**
 * What the disk cache keeps of a loaded image.
 */
public enum CacheMode {
    /** Nothing. */
    NONE,
    /** The downloaded data as it came (GIFs, images shown at several sizes). */
    SOURCE,
    /** The decoded, transformed image as shown. */
    RESULT,
    /** Both the data and the result. */
    ALL,
    /** Left to the loader. */
    AUTO
}
