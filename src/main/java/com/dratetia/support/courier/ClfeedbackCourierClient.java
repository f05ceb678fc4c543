/*
 * Declares the two deprecated entry points other modules use to open feedback screens in the
 * clfeedback module.
 */
package com.dratetia.support.courier;

import android.content.Context;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.handler.CourierMarker;

import java.util.HashMap;

@CourierInject("clfeedback")
public interface ClfeedbackCourierClient extends CourierMarker {


    @Deprecated
    void enterFeedbackActivity(Context context);

    /**
     * images must be a HashMap, not just any Map.
     */
    @Deprecated
    void enterFillFeedbackActivity(Context context, String content, String title,
                                   HashMap<String, String> images);

}
