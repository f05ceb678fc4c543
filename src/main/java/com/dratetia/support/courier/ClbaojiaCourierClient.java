/*
 * Declares calls other modules make into the clbaojia module, matching the name
 * ClbaojiaCourierIndex registers; the two setters and selectCar are deprecated.
 */
package com.dratetia.support.courier;

import android.content.Context;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.handler.CourierMarker;
import com.dratetia.support.courier.handler.SchemeHandler;

@CourierInject("clbaojia")
public interface ClbaojiaCourierClient extends CourierMarker {

    @Deprecated
    void setCarTypeId(String type);

    @Deprecated
    void setCarTypeName(String type);

    /**
     * Returns a Class, not an instance, so the caller builds the fragment.
     */
    Class getFragmentCarTypeListClass();

    int getPKCarCount(Context context);

    void getCarPraiseIcon(SchemeHandler handler);
    @Deprecated
    void selectCar(Context context, boolean isCompare, boolean addPKList);


}
