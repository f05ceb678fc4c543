/*
 * Registers FeedbackCourierServer as module clfeedback, plus one route, fillFeedback, whose third
 * argument is the module name itself.
 */
package com.dratetia.support.courier;

import com.dratetia.module.feedback.courier.FeedbackCourierServer;

public final class ClfeedbackCourierIndex  {

    static {
        CourierManager.getInstance().registerModule("clfeedback", new FeedbackCourierServer());
        
        CourierManager.getInstance().registerRoute(new CourierEntry("fillFeedback", "com.dratetia.module.feedback.FillFeedbackActivity", "clfeedback"));
                }

}
