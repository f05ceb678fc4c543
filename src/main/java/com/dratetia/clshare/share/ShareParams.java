package com.dratetia.clshare.share;

/**
 * What is being shared; its type number goes with the share to the server (share points).
 */
public enum ShareParams {
    SHARE_TYPE_TOPIC(1),
    SHARE_TYPE_IMAGE(2),
    SHARE_TYPE_FEATURE(3);

    private final int type;

    ShareParams(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
