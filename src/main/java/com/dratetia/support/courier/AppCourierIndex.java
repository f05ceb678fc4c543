/*
 * Registers AppCourierServer as module app, plus three activity routes, in a static block run once
 * on class initialization; routes name activities by string, so a renamed class is not caught by
 * the compiler.
 */
package com.dratetia.support.courier;

import cn.branonex.newenergycar.courier.AppCourierServer;

public final class AppCourierIndex  {

    static {
        CourierManager.getInstance().registerModule("app", new AppCourierServer());
        
        CourierManager.getInstance().registerRoute(new CourierEntry("browser", "cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity", "main"));
                        	        // Unlike its neighbours, this route name carries a prefix and
                        	        // an empty third argument.
                        	        CourierManager.getInstance().registerRoute(new CourierEntry("main:fullscreen", "cn.branonex.newenergycar.ui.forum.FullScreenVideoPlayerActivity", ""));
                        	        // The @ picker: the follows list, its rows picking a user for the draft.
                        	        CourierManager.getInstance().registerRoute(new CourierEntry("at", "cn.branonex.newenergycar.ui.user.AttentiveListActivity", "main"));
                                                            }

}
