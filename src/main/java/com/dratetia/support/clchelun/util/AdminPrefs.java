/*
 * Saves an AdminInfo as JSON in a private preferences file, under a single key that each save
 * overwrites.
 */
package com.dratetia.support.clchelun.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.support.clchelun.DratetiaEnvironment;
import com.dratetia.support.clchelun.model.AdminInfo;
import com.google.gson.Gson;

public class AdminPrefs {
    private static String PREF_NAME = "dratetia_admin_save_pref";

    public static void saveAdminInfo(Context context, AdminInfo adminInfo) {
        if (context == null) {
            // A null context falls back to the application context taken from the environment's
            // courier.
            context = DratetiaEnvironment.getCourier().getAppContext();
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString("admin_pref", gson.toJson(adminInfo));
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

}
