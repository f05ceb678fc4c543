/*
 * Shares one minute as milliseconds, 60000.
 */
package com.dratetia.support.clad.view;

import java.util.concurrent.TimeUnit;

public interface TimeConfig {
    long ONE_MINUTE_MILLIS = TimeUnit.SECONDS.toMillis(60L);
}
