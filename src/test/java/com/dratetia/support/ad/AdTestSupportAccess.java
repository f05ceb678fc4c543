package com.dratetia.support.ad;

import android.app.Application;

/** AdTestSupport for tests of other packages */
public final class AdTestSupportAccess {
    private AdTestSupportAccess() {
    }

    public static void initLikeApp(Application app) {
        AdTestSupport.initLikeApp(app);
    }
}
