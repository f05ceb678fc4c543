/*
 * Each method packs string extras into a new Bundle and passes a CourierRequest for the module to
 * CourierManager.navigate with the given Context; the methods differ only in the type value and
 * which of id and tid they set.
 */
package com.dratetia.libraries.clcommunity.util;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

/**
 * Opens screens of the "dratetia:info" module through CourierManager. The "type" extra selects the
 * screen.
 */
public class InfoRouter {

    /**
     * Sends type infoDetail with both id and tid; a null argument is stored as a null entry.
     */
    public static void openInfoDetailWithTid(Context context, String id, String tid) {
        Bundle extras = new Bundle();
        extras.putString("type", "infoDetail");
        extras.putString("id", id);
        extras.putString("tid", tid);
        CourierManager courierManager = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withModule("dratetia:info");
        builder.withExtras(extras);
        courierManager.navigate(context, builder.build());
    }

    /**
     * Same request as openInfoDetailWithTid minus the tid key, so the receiver finds no tid.
     */
    public static void openInfoDetail(Context context, String id) {
        Bundle extras = new Bundle();
        extras.putString("type", "infoDetail");
        extras.putString("id", id);
        CourierManager courierManager = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withModule("dratetia:info");
        builder.withExtras(extras);
        courierManager.navigate(context, builder.build());
    }

    /**
     * Sends type infoAtlas with only tid; no id key is set.
     */
    public static void openInfoAtlas(Context context, String tid) {
        Bundle extras = new Bundle();
        extras.putString("type", "infoAtlas");
        extras.putString("tid", tid);
        CourierManager courierManager = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withModule("dratetia:info");
        builder.withExtras(extras);
        courierManager.navigate(context, builder.build());
    }

}
