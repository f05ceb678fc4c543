// Stand-in for the settings holder of ByteDance's crash SDK (com.bytedance.tea.crash), which no
// registry here serves: the SDK is not there, so no device id is ever known (a().e() is null) and
// the device-id listener (c()) takes the id and does nothing with it.
package com.bytedance.tea.crash;

public final class l {

    /** The app parameters of the SDK. */
    public static final class Params {
        /** The device id: none. */
        public String e() {
            return null;
        }
    }

    /** Receives the device id once known. */
    public static final class DeviceIdListener {
        public void a(String deviceId) {
        }
    }

    private static final Params PARAMS = new Params();
    private static final DeviceIdListener LISTENER = new DeviceIdListener();

    private l() {
    }

    public static Params a() {
        return PARAMS;
    }

    public static DeviceIdListener c() {
        return LISTENER;
    }
}
