/*
 * Registers the clchelun package's DratetiaCourierServer as module clchelun, plus two activity
 * routes, in a static block run once on class initialization; activities are named by string.
 */
package com.dratetia.support.courier;

import com.dratetia.support.clchelun.courier.DratetiaCourierServer;

public final class ClchelunCourierIndex  {

    static {
        CourierManager.getInstance().registerModule("clchelun", new DratetiaCourierServer());
        
        // Route names carry a "dratetia:" prefix and an empty third argument.
        CourierManager.getInstance().registerRoute(new CourierEntry("dratetia:community", "com.dratetia.support.clchelun.ui.ClDratetiaCommunityActivity", ""));
                        	        CourierManager.getInstance().registerRoute(new CourierEntry("dratetia:info", "com.dratetia.support.clchelun.ui.ClDratetiaInfoActivity", ""));
        }

}
