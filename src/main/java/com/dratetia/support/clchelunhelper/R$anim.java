/*
 * Holds integer identifiers for animation resources as public static final fields that other code
 * reads by name. Most fields get their value at declaration and so are compile-time constants that
 * Java inlines into the classes that use them. Two fields, ch_fade_in and ch_fade_out, are blank
 * finals set in the static initializer instead. Because of that they are not constant expressions:
 * they cannot serve as switch case labels, and callers read them when the class is initialized.
 * The private constructor blocks instances.
 */
package com.dratetia.support.clchelunhelper;

/**
 * 动画资源
 */
public final class R$anim {

    /**
     * Values rise in declaration order but with gaps, for example from 0x7f01000b to 0x7f010018,
     * so one identifier can't be worked out from another by adding to it. Because these are
     * inlined constants, changing a value only reaches callers once they are recompiled.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010018;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010019;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01001a;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001b;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001c;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001d;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001e;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001f;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010020;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010021;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010022;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010023;
    /**
     * 无动效
     */
    public static final int ch_activity_nothing = 0x7f010026;

    /**
     * This is a blank final with no initializer here, so its value comes only from the static
     * block below rather than being inlined into callers.
     */
    public static final int ch_fade_in;


    /**
     * Like ch_fade_in, this is assigned once in the static block, and code that uses it reads the
     * field when the program runs.
     */
    public static final int ch_fade_out;

    public static final int ch_slide_in_bottom = 0x7f010029;
    public static final int ch_slide_out_bottom = 0x7f01002a;

    public static final int cl_video_slide_in_bottom = 0x7f01002b;
    public static final int cl_video_slide_out_bottom = 0x7f01002c;
    public static final int clshare_slide_in_bottom = 0x7f01004e;
    public static final int clshare_slide_out_bottom = 0x7f01004f;
    public static final int clui_slide_in_bottom = 0x7f010050;
    public static final int clui_slide_out_bottom = 0x7f010051;
    public static final int clui_slide_out_top = 0x7f010052;
    public static final int cs_anim_select_bar_aphla = 0x7f010055;
    public static final int design_bottom_sheet_slide_in = 0x7f010056;
    public static final int design_bottom_sheet_slide_out = 0x7f010057;
    public static final int design_snackbar_in = 0x7f010058;
    public static final int design_snackbar_out = 0x7f010059;
    public static final int fragment_close_enter = 0x7f01005b;
    public static final int fragment_close_exit = 0x7f01005c;
    public static final int fragment_fade_enter = 0x7f01005d;
    public static final int fragment_fade_exit = 0x7f01005e;
    public static final int fragment_fast_out_extra_slow_in = 0x7f01005f;
    public static final int fragment_open_enter = 0x7f010060;
    public static final int fragment_open_exit = 0x7f010061;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010062;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010063;
    public static final int mtrl_card_lowers_interpolator = 0x7f010064;

    static {
        // Java requires each blank final to be assigned exactly once before class initialization
        // ends, so removing either assignment stops the class compiling.
        ch_fade_in = 0x7f010027;
        ch_fade_out = 0x7f010028;
    }

    /**
     * Being private, this constructor keeps the class a holder of static fields only.
     */
    private R$anim() {
    }
}
