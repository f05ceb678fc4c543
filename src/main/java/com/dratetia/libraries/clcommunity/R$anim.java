/*
 * Maps each animation name to a fixed int identifier, which other code uses in place of the name.
 * The class holds only constants and a blocked constructor, so it keeps no state and needs no
 * particular call order; callers simply read a field such as R$anim.abc_fade_in wherever an
 * animation reference is expected. Every field is a static final int set from a literal, so the
 * Java compiler copies each value into the classes that read it. Changing a number here therefore
 * has no effect on those classes until they are recompiled too.
 */
package com.dratetia.libraries.clcommunity;

/**
 * Being final and holding only static members, it cannot be subclassed and needs no instance, so
 * it serves only as a namespace for the identifiers below.
 */
public final class R$anim {
    /**
     * Values rise in listing order, starting at 2130771968 and growing by one for each entry as
     * long as entries are adjacent.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * The sequence skips here: abc_tooltip_exit is 2130771979 but activity_nothing is 2130771981.
     * No ID should be worked out by adding an offset to another ID; always read the named field.
     */
    public static final int activity_nothing = 2130771981;
    public static final int activity_slide_in_bottom = 2130771982;
    /**
     * Another skip, from 2130771982 to 2130771992. Later gaps come before 2130772029, 2130772039,
     * 2130772046, 2130772053 and 2130772059. No two fields share a value, so these constants can
     * serve as distinct case labels in a switch that maps an ID back to one name.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771992;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771993;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771994;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771995;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771996;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771997;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771998;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771999;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772000;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772001;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772002;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772003;
    public static final int cc_slide_down = 2130772004;
    public static final int cc_slide_in = 2130772005;
    public static final int ch_activity_nothing = 2130772006;
    public static final int ch_fade_in = 2130772007;
    public static final int ch_fade_out = 2130772008;
    public static final int ch_slide_in_bottom = 2130772009;
    public static final int ch_slide_out_bottom = 2130772010;
    public static final int cl_video_slide_in_bottom = 2130772011;
    public static final int cl_video_slide_out_bottom = 2130772012;
    public static final int clad_default_text_link_ad_in_anim = 2130772013;
    public static final int clad_default_text_link_ad_out_anim = 2130772014;
    public static final int clcom_forum_zan_scale_fade_anim = 2130772015;
    public static final int clcom_fragment_loading_fade_out = 2130772016;
    public static final int clcom_slide_in_bottom = 2130772017;
    public static final int clcom_slide_out_bottom = 2130772018;
    public static final int clcom_tips_slide_in_bottom = 2130772019;
    public static final int clcom_tips_slide_out_top = 2130772020;
    public static final int clcom_translate_in_top = 2130772021;
    public static final int clcom_translate_out_top = 2130772022;
    public static final int clinfo_anim_alpha_out_long_time = 2130772029;
    public static final int clinfo_anim_empty = 2130772030;
    public static final int clinfo_forum_zan_scale_fade_anim = 2130772031;
    public static final int clmsg_fade_in = 2130772039;
    public static final int clmsg_fade_out = 2130772040;
    public static final int cloperation_anim_in = 2130772041;
    public static final int cloperation_anim_out = 2130772042;
    public static final int cloperation_view_anim_in = 2130772043;
    public static final int clshare_slide_in_bottom = 2130772046;
    public static final int clshare_slide_out_bottom = 2130772047;
    public static final int clui_slide_in_bottom = 2130772048;
    public static final int clui_slide_out_bottom = 2130772049;
    public static final int clui_slide_out_top = 2130772050;
    public static final int cs_anim_select_bar_aphla = 2130772053;
    public static final int design_bottom_sheet_slide_in = 2130772054;
    public static final int design_bottom_sheet_slide_out = 2130772055;
    public static final int design_snackbar_in = 2130772056;
    public static final int design_snackbar_out = 2130772057;
    public static final int fragment_close_enter = 2130772059;
    public static final int fragment_close_exit = 2130772060;
    public static final int fragment_fade_enter = 2130772061;
    public static final int fragment_fade_exit = 2130772062;
    public static final int fragment_fast_out_extra_slow_in = 2130772063;
    public static final int fragment_open_enter = 2130772064;
    public static final int fragment_open_exit = 2130772065;
    public static final int mtrl_bottom_sheet_slide_in = 2130772066;
    public static final int mtrl_bottom_sheet_slide_out = 2130772067;
    public static final int mtrl_card_lowers_interpolator = 2130772068;
    public static final int slide_in_bottom = 2130772069;
    public static final int slide_out_bottom = 2130772070;
    public static final int tt_dislike_animation_dismiss = 2130772071;
    public static final int tt_dislike_animation_show = 2130772072;

    /**
     * Blocks instantiation; every field is static, so no object is ever needed.
     */
    private R$anim() {}
}
