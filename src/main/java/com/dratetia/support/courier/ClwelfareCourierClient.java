/*
 * Declares calls other modules make into the clwelfare module: URL handling, a separate login with
 * its own activity-result hook, data fetched through SchemeHandler callbacks, and a debug switch
 * read by isPidDebug and set by setPidDebug.
 */
package com.dratetia.support.courier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.handler.CourierMarker;
import com.dratetia.support.courier.handler.SchemeHandler;

@CourierInject("clwelfare")
public interface ClwelfareCourierClient extends CourierMarker {

    boolean handleTaobaoUrl(Context context, String url);

    void enterTaobaoUnionByUrl(Context context, String url);

    Class getFragmentClwelfareMainClass();

    void getSearcTextHint(SchemeHandler handler);

    void getRecommendationList(String type, SchemeHandler handler);

    void getToolbarMenu(SchemeHandler handler);

    boolean isTbLogin();

    /**
     * Takes the three values of Activity.onActivityResult.
     */
    void tbLoginOnActivityResult(int requestCode, int resultCode, Intent data);

    void tbDoLogin(Activity activity, SchemeHandler handler);

    void tbDoLogout(Activity activity, SchemeHandler handler);

    boolean isPidDebug();

    void setPidDebug(boolean isDebug);
}
