/*
 * Reads the stored admin roles. A null context falls back to the app context; the JSON under
 * admin_pref is looked up, null is returned when nothing is stored, and otherwise a fresh Gson
 * parses it into AdminRoles, throwing on malformed JSON.
 */
package com.dratetia.libraries.clcommunity.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.libraries.clcommunity.CommunityState;
import com.dratetia.libraries.clcommunity.model.AdminRoles;
import com.google.gson.Gson;

public class AdminPrefs {
    public static AdminRoles loadAdminInfo(Context context) {
        if (context == null) {
            context = CommunityState.Companion.getAppContext();
        }
        SharedPreferences sp = context.getSharedPreferences("dratetia_admin_save_pref", Context.MODE_PRIVATE);
        String roles = sp.getString("admin_pref", null);
        if (roles == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(roles, AdminRoles.class);
    }
}
