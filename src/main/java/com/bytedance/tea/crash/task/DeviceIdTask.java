/*
 * Checks for a device id on each run: a non-empty value other than "0" is passed to l.c().a and
 * logged, otherwise c() is passed to the inherited a method and the miss is logged.
 */
package com.bytedance.tea.crash.task;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.tea.crash.k$k;
import com.bytedance.tea.crash.l;

public class DeviceIdTask extends a {
    DeviceIdTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    public void run() {
        String deviceId = l.a().e();
        if (!TextUtils.isEmpty(deviceId) && !"0".equals(deviceId)) {
            l.c().a(deviceId);
            k$k.a("[DeviceIdTask] did is " + deviceId);
        } else {
            this.a(this.c());
            k$k.a("[DeviceIdTask] did is null, continue check.");
        }

    }
}
