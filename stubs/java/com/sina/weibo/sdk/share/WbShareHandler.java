// Stand-in for the Weibo SDK's share handler (com.sina.weibo.sdk.share), which no registry serves.
// Without the Weibo app a share cannot be sent: the message is kept (for a test to look at) and the
// share is answered as failed at once.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static WeiboMultiMessage lastMessage;
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return WbSdk.getAuthInfo() != null;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly, WbShareCallback callback) {
        lastMessage = message;
        if (!WbSdk.isWbInstall(activity)) {
            callback.onWbShareFail();
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }

    /** The last message given to the SDK. */
    public static WeiboMultiMessage getLastMessage() {
        return lastMessage;
    }
}
