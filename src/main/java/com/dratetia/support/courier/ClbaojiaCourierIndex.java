/*
 * Registers BaojiaCourierServer as module clbaojia on class initialization; it adds no routes.
 */
package com.dratetia.support.courier;

import cn.branonex.baojia.courier.BaojiaCourierServer;

public final class ClbaojiaCourierIndex  {

    static {
        CourierManager.getInstance().registerModule("clbaojia", new BaojiaCourierServer());
        
            }

}
