/*
 * Maps each drawable resource name to a fixed int id, one public static final field per name, so
 * other code can name a drawable by field instead of by a literal number. The class has no state
 * beyond these constants and no methods, so there is no call order to keep. Each field is a
 * compile-time constant, so the Java compiler copies its value into every class that reads it. An
 * edited value therefore reaches those readers only after they are recompiled. In the usual
 * Android pattern these ints are the keys handed to resource lookups, so each one has to stay in
 * step with the resources it names.
 */
package com.dratetia.module.base;

/**
 * The class is final and every field is static, so there is nothing to subclass or keep per
 * instance. The '$' is an ordinary Java identifier character here, so other code spells the class
 * exactly as R$drawable to reach these fields.
 */
public final class R$drawable {
    /**
     * This field is declared first, yet its value, 2131232515, is larger than every other constant
     * here except test_custom_background at 2131232699 and the two tooltip_frame ids. Declaration
     * order carries no meaning, so callers must read the field rather than rely on position or on
     * values rising from line to line.
     */
    public static final int ptr_rotate_arrow = 2131232515;
    /**
     * From here to the end of the class the values rise strictly line by line, and every value
     * occurs once, ptr_rotate_arrow's included, so no two names share an id. This first run has no
     * gaps: 2131230732 here to 2131230817 at abc_vector_test is a span of 85 across 86 fields.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230732;
    public static final int abc_action_bar_item_background_material = 2131230733;
    public static final int abc_btn_borderless_material = 2131230734;
    public static final int abc_btn_check_material = 2131230735;
    public static final int abc_btn_check_material_anim = 2131230736;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230737;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230738;
    public static final int abc_btn_colored_material = 2131230739;
    public static final int abc_btn_default_mtrl_shape = 2131230740;
    public static final int abc_btn_radio_material = 2131230741;
    public static final int abc_btn_radio_material_anim = 2131230742;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230743;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230744;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230745;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230746;
    public static final int abc_cab_background_internal_bg = 2131230747;
    public static final int abc_cab_background_top_material = 2131230748;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230749;
    public static final int abc_control_background_material = 2131230750;
    public static final int abc_dialog_material_background = 2131230751;
    public static final int abc_edit_text_material = 2131230752;
    public static final int abc_ic_ab_back_material = 2131230753;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230754;
    public static final int abc_ic_clear_material = 2131230755;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230756;
    public static final int abc_ic_go_search_api_material = 2131230757;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230758;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230759;
    public static final int abc_ic_menu_overflow_material = 2131230760;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230761;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230762;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230763;
    public static final int abc_ic_search_api_material = 2131230764;
    public static final int abc_ic_star_black_16dp = 2131230765;
    public static final int abc_ic_star_black_36dp = 2131230766;
    public static final int abc_ic_star_black_48dp = 2131230767;
    public static final int abc_ic_star_half_black_16dp = 2131230768;
    public static final int abc_ic_star_half_black_36dp = 2131230769;
    public static final int abc_ic_star_half_black_48dp = 2131230770;
    public static final int abc_ic_voice_search_api_material = 2131230771;
    public static final int abc_item_background_holo_dark = 2131230772;
    public static final int abc_item_background_holo_light = 2131230773;
    public static final int abc_list_divider_material = 2131230774;
    public static final int abc_list_divider_mtrl_alpha = 2131230775;
    public static final int abc_list_focused_holo = 2131230776;
    public static final int abc_list_longpressed_holo = 2131230777;
    public static final int abc_list_pressed_holo_dark = 2131230778;
    public static final int abc_list_pressed_holo_light = 2131230779;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230780;
    public static final int abc_list_selector_background_transition_holo_light = 2131230781;
    public static final int abc_list_selector_disabled_holo_dark = 2131230782;
    public static final int abc_list_selector_disabled_holo_light = 2131230783;
    public static final int abc_list_selector_holo_dark = 2131230784;
    public static final int abc_list_selector_holo_light = 2131230785;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230786;
    public static final int abc_popup_background_mtrl_mult = 2131230787;
    public static final int abc_ratingbar_indicator_material = 2131230788;
    public static final int abc_ratingbar_material = 2131230789;
    public static final int abc_ratingbar_small_material = 2131230790;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230791;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230792;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230793;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230794;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230795;
    public static final int abc_seekbar_thumb_material = 2131230796;
    public static final int abc_seekbar_tick_mark_material = 2131230797;
    public static final int abc_seekbar_track_material = 2131230798;
    public static final int abc_spinner_mtrl_am_alpha = 2131230799;
    public static final int abc_spinner_textfield_background_material = 2131230800;
    public static final int abc_switch_thumb_material = 2131230801;
    public static final int abc_switch_track_mtrl_alpha = 2131230802;
    public static final int abc_tab_indicator_material = 2131230803;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230804;
    public static final int abc_text_cursor_material = 2131230805;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230806;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230807;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230808;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230809;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230810;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230811;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230812;
    public static final int abc_textfield_default_mtrl_alpha = 2131230813;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230814;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230815;
    public static final int abc_textfield_search_material = 2131230816;
    public static final int abc_vector_test = 2131230817;
    /**
     * The values jump from 2131230817 to 2131230832, skipping 14 numbers. Ids are not contiguous
     * across the class, so one name's id cannot be computed from a neighbour's. Each must be read
     * from its own field.
     */
    public static final int avd_hide_password = 2131230832;
    public static final int avd_show_password = 2131230833;
    /**
     * Eight consecutive values follow, 2131231049 through 2131231056, with no gap between them.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231049;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231050;
    public static final int btn_checkbox_unchecked_mtrl = 2131231051;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231052;
    public static final int btn_radio_off_mtrl = 2131231053;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231054;
    public static final int btn_radio_on_mtrl = 2131231055;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231056;
    /**
     * clbase_refresh holds 2131231259 and the next field holds 2131231261, so 2131231260 belongs
     * to no field in this class.
     */
    public static final int clbase_refresh = 2131231259;
    /**
     * From here the clbase_svg names mostly come in pairs in which the _wrapper field is exactly
     * one above its base name, as 2131231261 and 2131231262 show. Every pair through
     * clbase_svg_triangle_up_wrapper at 2131231283 keeps that step of one.
     * clbase_svg_back_white_btn at 2131231269 is the one name in this run without a _wrapper
     * partner.
     */
    public static final int clbase_svg_arrow_down = 2131231261;
    public static final int clbase_svg_arrow_down_wrapper = 2131231262;
    public static final int clbase_svg_arrow_left = 2131231263;
    public static final int clbase_svg_arrow_left_wrapper = 2131231264;
    public static final int clbase_svg_arrow_right = 2131231265;
    public static final int clbase_svg_arrow_right_wrapper = 2131231266;
    public static final int clbase_svg_arrow_up = 2131231267;
    public static final int clbase_svg_arrow_up_wrapper = 2131231268;
    public static final int clbase_svg_back_white_btn = 2131231269;
    public static final int clbase_svg_close = 2131231270;
    public static final int clbase_svg_close_wrapper = 2131231271;
    public static final int clbase_svg_icon_arrow_right = 2131231272;
    public static final int clbase_svg_icon_arrow_right_wrapper = 2131231273;
    public static final int clbase_svg_single_checked = 2131231274;
    public static final int clbase_svg_single_checked_wrapper = 2131231275;
    public static final int clbase_svg_triangle_down = 2131231276;
    public static final int clbase_svg_triangle_down_wrapper = 2131231277;
    public static final int clbase_svg_triangle_left = 2131231278;
    public static final int clbase_svg_triangle_left_wrapper = 2131231279;
    public static final int clbase_svg_triangle_right = 2131231280;
    public static final int clbase_svg_triangle_right_wrapper = 2131231281;
    public static final int clbase_svg_triangle_up = 2131231282;
    public static final int clbase_svg_triangle_up_wrapper = 2131231283;
    /**
     * The clui block starts at 2131231908, a jump of 625 from 2131231283. Inside the block no
     * field holds 2131231925, 2131231946 to 2131231950, 2131231956, 2131231962, 2131231964 to
     * 2131231965, 2131231967, 2131231974 or 2131231993 to 2131231994. Each of those holes falls
     * between two fields that are otherwise consecutive.
     */
    public static final int clui_action_menu_text_color = 2131231908;
    public static final int clui_alert_no_collect = 2131231909;
    public static final int clui_alert_no_coupon = 2131231910;
    public static final int clui_alert_no_information = 2131231911;
    public static final int clui_alert_no_license = 2131231912;
    public static final int clui_alert_no_message = 2131231913;
    public static final int clui_alert_no_net = 2131231914;
    public static final int clui_alert_no_record = 2131231915;
    public static final int clui_alert_unavailable = 2131231916;
    public static final int clui_alert_wifi = 2131231917;
    public static final int clui_button_background_large = 2131231918;
    public static final int clui_button_background_large_inverse = 2131231919;
    public static final int clui_button_background_medium = 2131231920;
    public static final int clui_button_background_medium_inverse = 2131231921;
    public static final int clui_button_background_small = 2131231922;
    public static final int clui_button_background_small_inverse = 2131231923;
    public static final int clui_button_background_through = 2131231924;
    /**
     * Twenty consecutive values run from 2131231926 here to 2131231945 at clui_navigation_bar_bg.
     * 2131231945 minus 2131231926 is 19, which matches twenty fields with no hole between them.
     */
    public static final int clui_description_complementary_primary_background = 2131231926;
    public static final int clui_description_complementary_secondary_background = 2131231927;
    public static final int clui_description_danger_background = 2131231928;
    public static final int clui_generic_back_icon = 2131231929;
    public static final int clui_generic_back_icon_v = 2131231930;
    public static final int clui_generic_dratetia_loading = 2131231931;
    public static final int clui_generic_gif_album_icon = 2131231932;
    public static final int clui_generic_gif_icon = 2131231933;
    public static final int clui_ic_no_data = 2131231934;
    public static final int clui_icon_vip_crown = 2131231935;
    public static final int clui_indicator_circle = 2131231936;
    public static final int clui_label_selector_border_background = 2131231937;
    public static final int clui_label_selector_colored_background = 2131231938;
    public static final int clui_label_selector_normal_background = 2131231939;
    public static final int clui_loading_bg = 2131231940;
    public static final int clui_loading_bg2 = 2131231941;
    public static final int clui_loading_car = 2131231942;
    public static final int clui_loading_car_wheel = 2131231943;
    public static final int clui_loading_listview_juhua_icon = 2131231944;
    public static final int clui_navigation_bar_bg = 2131231945;
    public static final int clui_profile_icon_defalut_avatar = 2131231951;
    public static final int clui_progress_bar_drawable = 2131231952;
    public static final int clui_progress_bar_drawable_bg = 2131231953;
    public static final int clui_pull_list_ablum_progress = 2131231954;
    public static final int clui_round_circle = 2131231955;
    public static final int clui_selector_generic_back_btn = 2131231957;
    public static final int clui_selector_ripple_main_btn = 2131231958;
    public static final int clui_selector_switch_track = 2131231959;
    public static final int clui_selector_titlebar_item_bg = 2131231960;
    public static final int clui_selector_transparent = 2131231961;
    public static final int clui_shape_dialog_common_bg = 2131231963;
    public static final int clui_shape_red_circle = 2131231966;
    /**
     * Six check box and label ids run from 2131231968 to 2131231973 without a break, after
     * 2131231967 is skipped.
     */
    public static final int clui_svg_check_box = 2131231968;
    public static final int clui_svg_check_box_checked = 2131231969;
    public static final int clui_svg_check_box_solid = 2131231970;
    public static final int clui_svg_check_box_solid_checked = 2131231971;
    public static final int clui_svg_check_box_unchecked = 2131231972;
    public static final int clui_svg_label_colored_selected_corner_marker = 2131231973;
    /**
     * As with the clbase pairs above, clui_svg_side_tips_wrapper at 2131231976 sits exactly one
     * above clui_svg_side_tips at 2131231975.
     */
    public static final int clui_svg_side_tips = 2131231975;
    public static final int clui_svg_side_tips_wrapper = 2131231976;
    public static final int clui_switch_thumb = 2131231977;
    public static final int clui_switch_thumb_on = 2131231978;
    public static final int clui_switch_track_off = 2131231979;
    public static final int clui_switch_track_on = 2131231980;
    public static final int clui_switch_track_thumb = 2131231981;
    public static final int clui_switcher_first_bg = 2131231982;
    public static final int clui_tab_indicator = 2131231983;
    public static final int clui_tab_indicator_inverse = 2131231984;
    public static final int clui_tag_highlight_background = 2131231985;
    public static final int clui_tag_normal_background = 2131231986;
    public static final int clui_tag_unclickable_background = 2131231987;
    public static final int clui_text_web_icon = 2131231988;
    public static final int clui_tips_dialog_fail_icon = 2131231989;
    public static final int clui_tips_dialog_success_icon = 2131231990;
    public static final int clui_tips_popwin_dialog_bg = 2131231991;
    public static final int clui_top_bottom_line = 2131231992;
    /**
     * clui_vip_icon at 2131231995 closes the clui block. The next field,
     * design_bottom_navigation_item_background, jumps to 2131232145, 150 higher.
     */
    public static final int clui_vip_icon = 2131231995;
    /**
     * The six design_ ids fill 2131232145 through 2131232150 with no gap. Renumbering any of them
     * here leaves already-compiled readers holding the old number, because the compiler inlines
     * the constant.
     */
    public static final int design_bottom_navigation_item_background = 2131232145;
    public static final int design_fab_background = 2131232146;
    public static final int design_ic_visibility = 2131232147;
    public static final int design_ic_visibility_off = 2131232148;
    public static final int design_password_eye = 2131232149;
    public static final int design_snackbar_background = 2131232150;
    /**
     * Four consecutive ids run from 2131232311 to 2131232314.
     */
    public static final int ic_mtrl_checked_circle = 2131232311;
    public static final int ic_mtrl_chip_checked_black = 2131232312;
    public static final int ic_mtrl_chip_checked_circle = 2131232313;
    public static final int ic_mtrl_chip_close_circle = 2131232314;
    /**
     * like1 through like8 hold eight consecutive values, 2131232466 to 2131232473, so within this
     * run the numeric suffix and the id rise together. For example, like5 is 2131232465 + 5 =
     * 2131232470. Nothing in this class guarantees that relation elsewhere, so callers should name
     * each field rather than compute an id from the suffix.
     */
    public static final int like1 = 2131232466;
    public static final int like2 = 2131232467;
    public static final int like3 = 2131232468;
    public static final int like4 = 2131232469;
    public static final int like5 = 2131232470;
    public static final int like6 = 2131232471;
    public static final int like7 = 2131232472;
    public static final int like8 = 2131232473;
    /**
     * The mtrl_ ids cover 2131232486 to 2131232494 continuously, nine values over nine fields,
     * after a jump of 13 from like8's 2131232473.
     */
    public static final int mtrl_dialog_background = 2131232486;
    public static final int mtrl_dropdown_arrow = 2131232487;
    public static final int mtrl_ic_arrow_drop_down = 2131232488;
    public static final int mtrl_ic_arrow_drop_up = 2131232489;
    public static final int mtrl_ic_cancel = 2131232490;
    public static final int mtrl_ic_error = 2131232491;
    public static final int mtrl_popupmenu_background = 2131232492;
    public static final int mtrl_popupmenu_background_dark = 2131232493;
    public static final int mtrl_tabs_default_indicator = 2131232494;
    /**
     * navigation_empty_icon at 2131232496 leaves 2131232495 without a field, one number past
     * mtrl_tabs_default_indicator.
     */
    public static final int navigation_empty_icon = 2131232496;
    /**
     * The notification_ and notify_panel_ ids fill 2131232497 through 2131232508 with no gap,
     * twelve values across twelve fields. ptr_rotate_arrow's 2131232515, declared at the top of
     * the class, falls just past this run, ahead of the values that follow.
     */
    public static final int notification_action_background = 2131232497;
    public static final int notification_bg = 2131232498;
    public static final int notification_bg_low = 2131232499;
    public static final int notification_bg_low_normal = 2131232500;
    public static final int notification_bg_low_pressed = 2131232501;
    public static final int notification_bg_normal = 2131232502;
    public static final int notification_bg_normal_pressed = 2131232503;
    public static final int notification_icon_background = 2131232504;
    public static final int notification_template_icon_bg = 2131232505;
    public static final int notification_template_icon_low_bg = 2131232506;
    public static final int notification_tile_bg = 2131232507;
    public static final int notify_panel_notification_icon_bg = 2131232508;
    /**
     * test_custom_background at 2131232699 comes 184 after ptr_rotate_arrow's 2131232515. No field
     * holds anything in between, so this is the widest hole in the upper part of the range.
     */
    public static final int test_custom_background = 2131232699;
    /**
     * The last two values, 2131232701 and 2131232702, are the largest in the class, and no field
     * holds 2131232700.
     */
    public static final int tooltip_frame_dark = 2131232701;
    public static final int tooltip_frame_light = 2131232702;

    /**
     * Declaring this constructor stops the compiler from adding a public default one, so new
     * R$drawable() fails to compile outside this class. Every field is static, so no instance is
     * ever needed to read an id.
     */
    private R$drawable() {}
}
