// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClient), which no registry
// here serves. There is no location service behind it: each startLocation() answers the listener,
// on the main thread, with a failed fix (error code 13), as the SDK does when it cannot locate; in
// continuous mode (not setOnceLocation(true)) again every interval until stopLocation().
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener l = listener;
                if (started && l != null) {
                    AMapLocation failed = new AMapLocation("lbs");
                    failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
                    failed.setErrorInfo("no location service");
                    l.onLocationChanged(failed);
                }
                if (started && !option.isOnceLocation()) {
                    handler.postDelayed(this, option.getInterval());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
