// Stand-in for the Weibo SDK's share callback (com.sina.weibo.sdk.share), which no registry serves.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
