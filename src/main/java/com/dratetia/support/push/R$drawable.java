package com.dratetia.support.push;

/**
 * Holds integer ids for drawable resources, looked up by constant name; the private constructor
 * blocks instances.
 */
public final class R$drawable {
    public static final int jpush_ic_richpush_actionbar_back = 2131232374;
    public static final int jpush_ic_richpush_actionbar_divider = 2131232375;
    public static final int jpush_richpush_btn_selector = 2131232376;
    public static final int jpush_richpush_progressbar = 2131232377;
    public static final int mz_push_notification_small_icon = 2131232495;

    private R$drawable() {
    }
}
