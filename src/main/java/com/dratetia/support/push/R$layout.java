package com.dratetia.support.push;

/**
 * Holds integer ids for layout resources; it cannot be instantiated.
 */
public final class R$layout {
    public static final int jpush_popwin_layout = 2131493745;
    public static final int jpush_webview_layout = 2131493746;

    private R$layout() {
    }
}
