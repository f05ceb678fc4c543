/*
 * Holds a fixed table of named int constants inside one holder class that cannot be instantiated,
 * so callers read every value statically and nothing here runs beyond class loading. Every value
 * shares the upper half 0x7f08, and the values rise strictly in declaration order, which follows
 * the alphabetical order of the names, so no two constants are equal. Because each field is a
 * constant variable, the Java compiler copies its value into every class that references it.
 * Editing a value here therefore has no effect on callers that are already compiled until they are
 * rebuilt as well.
 */
package com.dratetia.module.base.resources;

/**
 * Final, with only static fields and a private constructor, so the class is a pure namespace: it
 * has no instance state, no methods and no call order to respect.
 */
public final class R$drawable {

    /**
     * This is the lowest value in the table. 0x7f08000c is 2131230732 in decimal, which is how it
     * appears when the int is printed. The abc_ run steps by exactly one per field up to
     * 0x7f080061 at abc_vector_test, so any value added inside this run must avoid 0x0c through
     * 0x61 to keep the constants distinct.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000c;

    public static final int abc_action_bar_item_background_material = 0x7f08000d;

    public static final int abc_btn_borderless_material = 0x7f08000e;

    public static final int abc_btn_check_material = 0x7f08000f;

    public static final int abc_btn_check_material_anim = 0x7f080010;

    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080011;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080012;

    public static final int abc_btn_colored_material = 0x7f080013;

    public static final int abc_btn_default_mtrl_shape = 0x7f080014;

    public static final int abc_btn_radio_material = 0x7f080015;

    public static final int abc_btn_radio_material_anim = 0x7f080016;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080017;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080018;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080019;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001a;

    public static final int abc_cab_background_internal_bg = 0x7f08001b;

    public static final int abc_cab_background_top_material = 0x7f08001c;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001d;

    public static final int abc_control_background_material = 0x7f08001e;

    public static final int abc_dialog_material_background = 0x7f08001f;

    public static final int abc_edit_text_material = 0x7f080020;

    public static final int abc_ic_ab_back_material = 0x7f080021;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080022;

    public static final int abc_ic_clear_material = 0x7f080023;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080024;

    public static final int abc_ic_go_search_api_material = 0x7f080025;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080026;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080027;

    public static final int abc_ic_menu_overflow_material = 0x7f080028;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080029;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002a;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002b;

    public static final int abc_ic_search_api_material = 0x7f08002c;

    public static final int abc_ic_star_black_16dp = 0x7f08002d;

    public static final int abc_ic_star_black_36dp = 0x7f08002e;

    public static final int abc_ic_star_black_48dp = 0x7f08002f;

    public static final int abc_ic_star_half_black_16dp = 0x7f080030;

    public static final int abc_ic_star_half_black_36dp = 0x7f080031;

    public static final int abc_ic_star_half_black_48dp = 0x7f080032;

    public static final int abc_ic_voice_search_api_material = 0x7f080033;

    public static final int abc_item_background_holo_dark = 0x7f080034;

    public static final int abc_item_background_holo_light = 0x7f080035;

    public static final int abc_list_divider_material = 0x7f080036;

    public static final int abc_list_divider_mtrl_alpha = 0x7f080037;

    public static final int abc_list_focused_holo = 0x7f080038;

    public static final int abc_list_longpressed_holo = 0x7f080039;

    public static final int abc_list_pressed_holo_dark = 0x7f08003a;

    public static final int abc_list_pressed_holo_light = 0x7f08003b;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003c;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f08003d;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003e;

    public static final int abc_list_selector_disabled_holo_light = 0x7f08003f;

    public static final int abc_list_selector_holo_dark = 0x7f080040;

    public static final int abc_list_selector_holo_light = 0x7f080041;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080042;

    public static final int abc_popup_background_mtrl_mult = 0x7f080043;

    public static final int abc_ratingbar_indicator_material = 0x7f080044;

    public static final int abc_ratingbar_material = 0x7f080045;

    public static final int abc_ratingbar_small_material = 0x7f080046;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080047;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080048;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080049;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004a;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004b;

    public static final int abc_seekbar_thumb_material = 0x7f08004c;

    public static final int abc_seekbar_tick_mark_material = 0x7f08004d;

    public static final int abc_seekbar_track_material = 0x7f08004e;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004f;

    public static final int abc_spinner_textfield_background_material = 0x7f080050;

    public static final int abc_switch_thumb_material = 0x7f080051;

    public static final int abc_switch_track_mtrl_alpha = 0x7f080052;

    public static final int abc_tab_indicator_material = 0x7f080053;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080054;

    public static final int abc_text_cursor_material = 0x7f080055;

    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080056;

    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080057;

    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080058;

    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080059;

    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005a;

    public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005b;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005c;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f08005d;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005e;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005f;

    public static final int abc_textfield_search_material = 0x7f080060;

    /**
     * This closes the first contiguous run. The next value, at avd_hide_password, jumps to
     * 0x7f080070, so 0x62 through 0x6f are not used by any field here. The sequence is therefore
     * not dense, and callers must not derive one constant from another by adding an offset across
     * such a gap.
     */
    public static final int abc_vector_test = 0x7f080061;

    public static final int avd_hide_password = 0x7f080070;

    public static final int avd_show_password = 0x7f080071;

    /**
     * The btn_ entries resume at 0x7f080149, after a much larger gap following 0x7f080071. They
     * run without holes through 0x7f080150, giving eight consecutive values for eight names.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080149;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08014a;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f08014b;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08014c;

    public static final int btn_radio_off_mtrl = 0x7f08014d;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08014e;

    public static final int btn_radio_on_mtrl = 0x7f08014f;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080150;

    /**
     * The clbase_svg_ entries fill 0x7f08021d through 0x7f080233 with no holes, giving 23 values
     * for 23 names. Each base name and its _wrapper partner are separate constants with adjacent
     * values, so an equality check against one never matches the other.
     */
    public static final int clbase_svg_arrow_down = 0x7f08021d;

    public static final int clbase_svg_arrow_down_wrapper = 0x7f08021e;

    public static final int clbase_svg_arrow_left = 0x7f08021f;

    public static final int clbase_svg_arrow_left_wrapper = 0x7f080220;

    public static final int clbase_svg_arrow_right = 0x7f080221;

    public static final int clbase_svg_arrow_right_wrapper = 0x7f080222;

    public static final int clbase_svg_arrow_up = 0x7f080223;

    public static final int clbase_svg_arrow_up_wrapper = 0x7f080224;

    public static final int clbase_svg_back_white_btn = 0x7f080225;

    public static final int clbase_svg_close = 0x7f080226;

    public static final int clbase_svg_close_wrapper = 0x7f080227;

    public static final int clbase_svg_icon_arrow_right = 0x7f080228;

    public static final int clbase_svg_icon_arrow_right_wrapper = 0x7f080229;

    public static final int clbase_svg_single_checked = 0x7f08022a;

    public static final int clbase_svg_single_checked_wrapper = 0x7f08022b;

    public static final int clbase_svg_triangle_down = 0x7f08022c;

    public static final int clbase_svg_triangle_down_wrapper = 0x7f08022d;

    public static final int clbase_svg_triangle_left = 0x7f08022e;

    public static final int clbase_svg_triangle_left_wrapper = 0x7f08022f;

    public static final int clbase_svg_triangle_right = 0x7f080230;

    public static final int clbase_svg_triangle_right_wrapper = 0x7f080231;

    public static final int clbase_svg_triangle_up = 0x7f080232;

    public static final int clbase_svg_triangle_up_wrapper = 0x7f080233;

    /**
     * The clui_ group spans 0x7f0804a4 to 0x7f0804fb, but unlike the earlier groups it has several
     * unused values inside it. Comparing two neighbouring clui_ constants tells nothing about
     * whether the value between them is defined.
     */
    public static final int clui_action_menu_text_color = 0x7f0804a4;

    public static final int clui_alert_no_collect = 0x7f0804a5;

    public static final int clui_alert_no_coupon = 0x7f0804a6;

    public static final int clui_alert_no_information = 0x7f0804a7;

    public static final int clui_alert_no_license = 0x7f0804a8;

    public static final int clui_alert_no_message = 0x7f0804a9;

    public static final int clui_alert_no_net = 0x7f0804aa;

    public static final int clui_alert_no_record = 0x7f0804ab;

    public static final int clui_alert_unavailable = 0x7f0804ac;

    public static final int clui_alert_wifi = 0x7f0804ad;

    public static final int clui_button_background_large = 0x7f0804ae;

    public static final int clui_button_background_large_inverse = 0x7f0804af;

    public static final int clui_button_background_medium = 0x7f0804b0;

    public static final int clui_button_background_medium_inverse = 0x7f0804b1;

    public static final int clui_button_background_small = 0x7f0804b2;

    public static final int clui_button_background_small_inverse = 0x7f0804b3;

    public static final int clui_button_background_through = 0x7f0804b4;

    /**
     * 0x7f0804b5 is skipped here. clui_button_background_through is 0x7f0804b4 and this field is
     * 0x7f0804b6, so the difference between them is 2, not 1.
     */
    public static final int clui_description_complementary_primary_background = 0x7f0804b6;

    public static final int clui_description_complementary_secondary_background = 0x7f0804b7;

    public static final int clui_description_danger_background = 0x7f0804b8;

    public static final int clui_generic_back_icon = 0x7f0804b9;

    public static final int clui_generic_back_icon_v = 0x7f0804ba;

    public static final int clui_generic_dratetia_loading = 0x7f0804bb;

    public static final int clui_generic_gif_album_icon = 0x7f0804bc;

    public static final int clui_generic_gif_icon = 0x7f0804bd;

    public static final int clui_ic_no_data = 0x7f0804be;

    public static final int clui_icon_vip_crown = 0x7f0804bf;

    public static final int clui_indicator_circle = 0x7f0804c0;

    public static final int clui_label_selector_border_background = 0x7f0804c1;

    public static final int clui_label_selector_colored_background = 0x7f0804c2;

    public static final int clui_label_selector_normal_background = 0x7f0804c3;

    /**
     * clui_loading_bg and clui_loading_bg2 are distinct constants, 0x7f0804c4 and 0x7f0804c5. The
     * trailing digit is part of the identifier and implies no shared value.
     */
    public static final int clui_loading_bg = 0x7f0804c4;

    public static final int clui_loading_bg2 = 0x7f0804c5;

    public static final int clui_loading_car = 0x7f0804c6;

    public static final int clui_loading_car_wheel = 0x7f0804c7;

    public static final int clui_loading_listview_juhua_icon = 0x7f0804c8;

    public static final int clui_navigation_bar_bg = 0x7f0804c9;

    /**
     * 0x7f0804ca through 0x7f0804ce are skipped before this field. Callers reach this constant by
     * the exact identifier clui_profile_icon_defalut_avatar, so renaming it breaks every reference
     * at compile time.
     */
    public static final int clui_profile_icon_defalut_avatar = 0x7f0804cf;

    public static final int clui_progress_bar_drawable = 0x7f0804d0;

    public static final int clui_progress_bar_drawable_bg = 0x7f0804d1;

    public static final int clui_pull_list_ablum_progress = 0x7f0804d2;

    public static final int clui_round_circle = 0x7f0804d3;

    /**
     * 0x7f0804d4 is unused, so this field follows clui_round_circle (0x7f0804d3) with a step of 2.
     */
    public static final int clui_selector_generic_back_btn = 0x7f0804d5;

    public static final int clui_selector_ripple_main_btn = 0x7f0804d6;

    public static final int clui_selector_switch_track = 0x7f0804d7;

    public static final int clui_selector_titlebar_item_bg = 0x7f0804d8;

    public static final int clui_selector_transparent = 0x7f0804d9;

    /**
     * Single values are skipped around this stretch: 0x7f0804da before this field, 0x7f0804dc and
     * 0x7f0804dd before clui_shape_red_circle, 0x7f0804df before clui_svg_check_box, and
     * 0x7f0804e6 before clui_svg_side_tips.
     */
    public static final int clui_shape_dialog_common_bg = 0x7f0804db;

    public static final int clui_shape_red_circle = 0x7f0804de;

    public static final int clui_svg_check_box = 0x7f0804e0;

    public static final int clui_svg_check_box_checked = 0x7f0804e1;

    public static final int clui_svg_check_box_solid = 0x7f0804e2;

    public static final int clui_svg_check_box_solid_checked = 0x7f0804e3;

    public static final int clui_svg_check_box_unchecked = 0x7f0804e4;

    public static final int clui_svg_label_colored_selected_corner_marker = 0x7f0804e5;

    public static final int clui_svg_side_tips = 0x7f0804e7;

    public static final int clui_svg_side_tips_wrapper = 0x7f0804e8;

    public static final int clui_switch_thumb = 0x7f0804e9;

    public static final int clui_switch_thumb_on = 0x7f0804ea;

    public static final int clui_switch_track_off = 0x7f0804eb;

    public static final int clui_switch_track_on = 0x7f0804ec;

    public static final int clui_switch_track_thumb = 0x7f0804ed;

    public static final int clui_switcher_first_bg = 0x7f0804ee;

    public static final int clui_tab_indicator = 0x7f0804ef;

    public static final int clui_tab_indicator_inverse = 0x7f0804f0;

    public static final int clui_tag_highlight_background = 0x7f0804f1;

    public static final int clui_tag_normal_background = 0x7f0804f2;

    public static final int clui_tag_unclickable_background = 0x7f0804f3;

    public static final int clui_text_web_icon = 0x7f0804f4;

    public static final int clui_tips_dialog_fail_icon = 0x7f0804f5;

    public static final int clui_tips_dialog_success_icon = 0x7f0804f6;

    public static final int clui_tips_popwin_dialog_bg = 0x7f0804f7;

    public static final int clui_top_bottom_line = 0x7f0804f8;

    /**
     * This is the last clui_ value. 0x7f0804f9 and 0x7f0804fa are unused, so clui_vip_icon is 3
     * above clui_top_bottom_line rather than 1.
     */
    public static final int clui_vip_icon = 0x7f0804fb;

    /**
     * The design_ entries occupy the six consecutive values 0x7f080591 through 0x7f080596, well
     * above the end of the clui_ group.
     */
    public static final int design_bottom_navigation_item_background = 0x7f080591;

    public static final int design_fab_background = 0x7f080592;

    public static final int design_ic_visibility = 0x7f080593;

    public static final int design_ic_visibility_off = 0x7f080594;

    public static final int design_password_eye = 0x7f080595;

    public static final int design_snackbar_background = 0x7f080596;

    /**
     * The four ic_mtrl_ constants run from 0x7f080637 to 0x7f08063a without a hole.
     */
    public static final int ic_mtrl_checked_circle = 0x7f080637;

    public static final int ic_mtrl_chip_checked_black = 0x7f080638;

    public static final int ic_mtrl_chip_checked_circle = 0x7f080639;

    public static final int ic_mtrl_chip_close_circle = 0x7f08063a;

    /**
     * like1 through like8 hold the unbroken run 0x7f0806d2 to 0x7f0806d9. Within this run, like1 +
     * (n - 1) equals the constant for like n, for n from 1 to 8. For example, like1 + 3 gives
     * 0x7f0806d5, which is like4. This arithmetic holds only inside this run, not across the wider
     * table.
     */
    public static final int like1 = 0x7f0806d2;

    public static final int like2 = 0x7f0806d3;

    public static final int like3 = 0x7f0806d4;

    public static final int like4 = 0x7f0806d5;

    public static final int like5 = 0x7f0806d6;

    public static final int like6 = 0x7f0806d7;

    public static final int like7 = 0x7f0806d8;

    public static final int like8 = 0x7f0806d9;

    /**
     * The nine mtrl_ constants run from 0x7f0806e6 to 0x7f0806ee. Because the table is sorted by
     * name, they fall after the like entries and before navigation_empty_icon.
     */
    public static final int mtrl_dialog_background = 0x7f0806e6;

    public static final int mtrl_dropdown_arrow = 0x7f0806e7;

    public static final int mtrl_ic_arrow_drop_down = 0x7f0806e8;

    public static final int mtrl_ic_arrow_drop_up = 0x7f0806e9;

    public static final int mtrl_ic_cancel = 0x7f0806ea;

    public static final int mtrl_ic_error = 0x7f0806eb;

    public static final int mtrl_popupmenu_background = 0x7f0806ec;

    public static final int mtrl_popupmenu_background_dark = 0x7f0806ed;

    public static final int mtrl_tabs_default_indicator = 0x7f0806ee;

    /**
     * 0x7f0806ef is skipped before this field. From here the values step by one through
     * notify_panel_notification_icon_bg at 0x7f0806fc, giving 13 consecutive values across the
     * navigation_, notification_ and notify_ names.
     */
    public static final int navigation_empty_icon = 0x7f0806f0;

    /**
     * The notification_ entries are eleven adjacent values, 0x7f0806f1 through 0x7f0806fb. Each
     * suffixed variant, such as _low, _normal or _pressed, is its own constant rather than a
     * modifier of the base value.
     */
    public static final int notification_action_background = 0x7f0806f1;

    public static final int notification_bg = 0x7f0806f2;

    public static final int notification_bg_low = 0x7f0806f3;

    public static final int notification_bg_low_normal = 0x7f0806f4;

    public static final int notification_bg_low_pressed = 0x7f0806f5;

    public static final int notification_bg_normal = 0x7f0806f6;

    public static final int notification_bg_normal_pressed = 0x7f0806f7;

    public static final int notification_icon_background = 0x7f0806f8;

    public static final int notification_template_icon_bg = 0x7f0806f9;

    public static final int notification_template_icon_low_bg = 0x7f0806fa;

    public static final int notification_tile_bg = 0x7f0806fb;

    public static final int notify_panel_notification_icon_bg = 0x7f0806fc;

    /**
     * A large gap follows 0x7f0806fc, and this field is 0x7f0807bb. 0x7f0807bc is then skipped
     * before tooltip_frame_dark.
     */
    public static final int test_custom_background = 0x7f0807bb;

    public static final int tooltip_frame_dark = 0x7f0807bd;

    /**
     * This is the highest value, 0x7f0807be. Every constant here lies in the closed range
     * 0x7f08000c to 0x7f0807be. Lying in that range is necessary for an int to name one of these
     * fields, but it is not enough, because the gaps above leave many values inside the range
     * undefined.
     */
    public static final int tooltip_frame_light = 0x7f0807be;

    /**
     * The constructor is private and empty, so code outside the class cannot create an instance
     * and every field is reached through the class name.
     */
    private R$drawable() {
    }
}
