/*
 * Opens the car configuration comparison module through the courier router for one car type. The
 * id travels in a Bundle alongside a fixed entry type of 8, and the router resolves the module by
 * its string name.
 */
package com.dratetia.libraries.clcommunity.courier.carcompare;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

/**
 * <p>车型对比<p/>
 */
public class CarCompareLauncher {

    /**
     * 车型对比
     */
    public static void openCarConfigCompare(Context context, String carTypeId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_enter_type", 8);
        bundle.putString("extra_string_car_type_id", carTypeId);

        CourierManager.getInstance().navigate(
                context,
                new CourierRequest.Builder()
                        .withModule("baojia:CarConfigCompare")
                        .withExtras(bundle)
                        .build()
        );
    }

}
