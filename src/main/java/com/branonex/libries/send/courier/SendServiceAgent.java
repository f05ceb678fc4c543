package com.branonex.libries.send.courier;

import android.content.Context;

import androidx.annotation.NonNull;

import com.branonex.libries.send.db.DraftDbTool;

/**
 * What the host app lends the send module: the callback that starts its forum choice, and the
 * draft database.
 */
public class SendServiceAgent {

    /** started when the user asks to pick the forum a post syncs to */
    public interface Callback {
        void start(Context context);
    }

    private static SendServiceAgent instance;
    private static DraftDbTool forumDbTool;

    /** until the app sets its own, a click on the forum bar starts nothing */
    private Callback callback = context -> {
    };

    public static synchronized SendServiceAgent getInstance() {
        if (instance == null) {
            instance = new SendServiceAgent();
        }
        return instance;
    }

    @NonNull
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(@NonNull Callback callback) {
        this.callback = callback;
    }

    /** the one draft database of the process */
    public static synchronized DraftDbTool getForumDbTool(Context context) {
        if (forumDbTool == null) {
            forumDbTool = new DraftDbTool(context.getApplicationContext());
        }
        return forumDbTool;
    }
}
