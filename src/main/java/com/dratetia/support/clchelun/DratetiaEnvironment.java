package com.dratetia.support.clchelun;

import com.dratetia.support.courier.AppInfo2;
import com.dratetia.support.courier.CourierManager;

/**
 * Holds the app environment that DratetiaCourierServer.onApplication sets: 2 for test, 1 for
 * pre-publish, 0 otherwise.
 */
public class DratetiaEnvironment {
    //app环境
    public static int environment = 0;

    public static AppInfo2 getCourier() {
        return CourierManager.getInstance().getAppInfo();
    }
}
