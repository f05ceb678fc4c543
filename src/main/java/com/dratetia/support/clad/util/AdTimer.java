/*
 * Timer subclass whose cancel override only delegates to Timer.cancel.
 */
package com.dratetia.support.clad.util;

import java.util.Timer;

public class AdTimer extends Timer {
    @Override
    public void cancel() {
        super.cancel();
    }
}
