/*
 * Holds integer identifiers for boolean resources as compile-time constant fields. Each field
 * holds only an identifier, not the boolean itself, and its literal is inlined into the code that
 * uses it.
 */
package com.dratetia.support.clchelunhelper;

/**
 * Boolean 类资源
 */
public final class R$bool {

    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_allow_stacked_button_bar = 0x7f050001;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
    public static final int default_circle_indicator_centered = 0x7f050003;
    public static final int default_circle_indicator_snap = 0x7f050004;
    public static final int default_line_indicator_centered = 0x7f050005;
    public static final int default_title_indicator_selected_bold = 0x7f050006;
    public static final int default_underline_indicator_fades = 0x7f050007;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f050008;

    /**
     * Private, so the class cannot be instantiated and serves only for its static fields.
     */
    private R$bool() {
    }
}
