package com.branonex.libries.send.db;

import android.content.Context;

/**
 * The send module's forum store, opened once per process on the application context
 * (CommunityState.forumDb).
 */
public class ForumDBTools {
    private final Context context;

    public ForumDBTools(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
