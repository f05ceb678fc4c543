package com.dratetia.support.courier;

import com.dratetia.libraries.clinfo.courier.DratetiaCourierServer;

public final class ClinfoCourierIndex  {

    static {
        // This DratetiaCourierServer comes from the clinfo package, a different class from the
        // clchelun one of the same name.
        CourierManager.getInstance().registerModule("clinfo", new DratetiaCourierServer());
        
            }

}
