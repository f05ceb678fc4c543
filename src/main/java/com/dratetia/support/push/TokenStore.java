/*
 * Keeps the push registration id in a private SharedPreferences file so it survives restarts.
 */
package com.dratetia.support.push;

import android.content.Context;

class TokenStore {

    static void saveToken(Context context, String token) {
        // apply writes to disk asynchronously, but a getToken call right after still sees the new
        // value in memory.
        context.getSharedPreferences("aurora_push", Context.MODE_PRIVATE)
                .edit()
                .putString("token", token)
                .apply();
    }

    static String getToken(Context context) {
        return context.getSharedPreferences("aurora_push", Context.MODE_PRIVATE)
                .getString("token", "");
    }
}
