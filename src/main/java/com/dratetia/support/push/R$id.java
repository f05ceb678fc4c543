package com.dratetia.support.push;

/**
 * Holds integer ids for views used by the push layouts, looked up by constant name. The private
 * constructor blocks instances, so the class only serves as a namespace.
 */
public final class R$id {
    public static final int actionbarLayoutId = 2131296334;
    public static final int fullWebView = 2131297630;
    public static final int imgRichpushBtnBack = 2131297712;
    public static final int imgView = 2131297713;
    public static final int popLayoutId = 2131298392;
    public static final int pushPrograssBar = 2131298431;
    public static final int rlRichpushTitleBar = 2131298553;
    public static final int tvRichpushTitle = 2131299253;
    public static final int wvPopwin = 2131299535;

    private R$id() {
    }
}
