/*
 * Names nine boolean entries as int constants with consecutive values from 2131034112 to
 * 2131034120. Any class that reads one gets the number inlined at compile time.
 */
package com.dratetia.libraries.clcommunity;

/**
 * The private constructor below prevents instances, so the fields are read only through the class
 * name.
 */
public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int default_circle_indicator_centered = 2131034115;
    public static final int default_circle_indicator_snap = 2131034116;
    public static final int default_line_indicator_centered = 2131034117;
    public static final int default_title_indicator_selected_bold = 2131034118;
    public static final int default_underline_indicator_fades = 2131034119;
    public static final int mtrl_btn_textappearance_all_caps = 2131034120;

    private R$bool() {}
}
