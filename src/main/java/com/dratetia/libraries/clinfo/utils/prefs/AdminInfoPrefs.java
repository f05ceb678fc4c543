/*
 * Reads the admin list stored as JSON under "admin_pref" in "dratetia_admin_save_pref" and turns
 * it back into a ManagerList with Gson.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.libraries.clinfo.ClInfoConfig;
import com.dratetia.libraries.clinfo.model.info.ManagerList;
import com.google.gson.Gson;

public class AdminInfoPrefs {

    public static ManagerList getAdminInfo(Context context){
        if( context == null ){
            context = ClInfoConfig.appContext;
        }

        SharedPreferences sp = context.getSharedPreferences("dratetia_admin_save_pref",Context.MODE_PRIVATE);
        String adminPref = sp.getString("admin_pref",null);
        // Nothing stored yields null rather than an empty ManagerList, so callers must check for
        // it.
        if( adminPref == null ){
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(adminPref,ManagerList.class);
    }
}
