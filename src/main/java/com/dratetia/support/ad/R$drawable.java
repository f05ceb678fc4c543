/*
 * Holds a fixed table of named int constants and has no behaviour: each field is public, static
 * and final, with a literal value, and nothing changes at run time. Other code reads the fields
 * straight through the class name, since the class can't be instantiated or extended. The names
 * run in ascending text order and their values rise with them, but the values skip numbers in
 * several places, so neighbouring fields can't be assumed to differ by one.
 */
package com.dratetia.support.ad;

/**
 * Because every value is strictly higher than the one before, no two fields share a value, so any
 * set of these fields can serve together as case labels in one switch statement without a
 * duplicate-label error.
 */
public final class R$drawable {

    /**
     * Each field is a constant variable, a static final int set from a literal, so a class that
     * reads it holds its own copy of the value; changing a number here reaches that class only
     * once it is rebuilt as well. This first field is 2131230732, and the following values rise by
     * exactly one per field through abc_vector_test at 2131230817, which makes 86 consecutive
     * values.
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
     * af0 is 2131230819, two above abc_vector_test, so 2131230818 belongs to no field here; code
     * must not find the next field by adding 1 to a value.
     */
    public static final int af0 = 2131230819;

    /**
     * avd_hide_password is 2131230832, thirteen above af0, so the distance between neighbouring
     * fields can be any amount.
     */
    public static final int avd_hide_password = 2131230832;

    public static final int avd_show_password = 2131230833;

    /**
     * The four btn_checkbox and four btn_radio fields take the eight consecutive values 2131231049
     * to 2131231056, 216 above avd_show_password.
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
     * clad_ad_tag_bg is 2131231235, 179 above btn_radio_on_to_off_mtrl_animation at 2131231056.
     */
    public static final int clad_ad_tag_bg = 2131231235;

    public static final int clad_arrow_dddddd_icon = 2131231236;

    public static final int clad_download_large_icon = 2131231237;

    public static final int clad_download_small_icon = 2131231238;

    /**
     * The clad values skip here: clad_download_small_icon is 2131231238 and this field is
     * 2131231241, leaving 2131231239 and 2131231240 unused in this class.
     */
    public static final int clad_indicate_drawable = 2131231241;

    public static final int clad_info_item_bg = 2131231242;

    /**
     * A one-value skip: clad_info_item_bg is 2131231242 and this field is 2131231244.
     */
    public static final int clad_selector_download_reward_btn_bg = 2131231244;

    public static final int clad_selector_volume = 2131231245;

    public static final int clad_shape_blue_rounded_stroke_background = 2131231246;

    public static final int clad_shape_dialog_bg = 2131231247;

    public static final int clad_shape_translucent_background = 2131231248;

    public static final int clad_shape_white_rounded_background = 2131231249;

    public static final int clad_svg_volume_off = 2131231250;

    public static final int clad_svg_volume_on = 2131231251;

    /**
     * clui_alert_wifi is 2131231917, 666 above clad_svg_volume_on at 2131231251.
     */
    public static final int clui_alert_wifi = 2131231917;

    /**
     * Twelve above clui_alert_wifi (2131231929 minus 2131231917); from here through
     * clui_indicator_circle at 2131231936 the values are consecutive again.
     */
    public static final int clui_generic_back_icon = 2131231929;

    public static final int clui_generic_back_icon_v = 2131231930;

    public static final int clui_generic_dratetia_loading = 2131231931;

    public static final int clui_generic_gif_album_icon = 2131231932;

    public static final int clui_generic_gif_icon = 2131231933;

    public static final int clui_ic_no_data = 2131231934;

    public static final int clui_icon_vip_crown = 2131231935;

    public static final int clui_indicator_circle = 2131231936;

    /**
     * Four above clui_indicator_circle: 2131231940 minus 2131231936.
     */
    public static final int clui_loading_bg = 2131231940;

    public static final int clui_loading_bg2 = 2131231941;

    public static final int clui_loading_car = 2131231942;

    public static final int clui_loading_car_wheel = 2131231943;

    public static final int clui_loading_listview_juhua_icon = 2131231944;

    public static final int clui_navigation_bar_bg = 2131231945;

    /**
     * Six above clui_navigation_bar_bg (2131231951 minus 2131231945); the next five fields then
     * run consecutively to 2131231955.
     */
    public static final int clui_profile_icon_defalut_avatar = 2131231951;

    public static final int clui_progress_bar_drawable = 2131231952;

    public static final int clui_progress_bar_drawable_bg = 2131231953;

    public static final int clui_pull_list_ablum_progress = 2131231954;

    public static final int clui_round_circle = 2131231955;

    /**
     * clui_round_circle is 2131231955 and this field is 2131231957; the following selector fields
     * skip once more, from 2131231958 to 2131231960.
     */
    public static final int clui_selector_generic_back_btn = 2131231957;

    public static final int clui_selector_ripple_main_btn = 2131231958;

    public static final int clui_selector_titlebar_item_bg = 2131231960;

    public static final int clui_selector_transparent = 2131231961;

    /**
     * Five above clui_selector_transparent: 2131231966 minus 2131231961.
     */
    public static final int clui_shape_red_circle = 2131231966;

    /**
     * Sixteen above clui_shape_red_circle: 2131231982 minus 2131231966.
     */
    public static final int clui_switcher_first_bg = 2131231982;

    /**
     * Six above clui_switcher_first_bg; the four fields from here to clui_top_bottom_line run
     * consecutively from 2131231988 to 2131231992.
     */
    public static final int clui_text_web_icon = 2131231988;

    public static final int clui_tips_dialog_fail_icon = 2131231989;

    public static final int clui_tips_dialog_success_icon = 2131231990;

    public static final int clui_tips_popwin_dialog_bg = 2131231991;

    public static final int clui_top_bottom_line = 2131231992;

    /**
     * The six design fields run consecutively from 2131232145 to 2131232150.
     */
    public static final int design_bottom_navigation_item_background = 2131232145;

    public static final int design_fab_background = 2131232146;

    public static final int design_ic_visibility = 2131232147;

    public static final int design_ic_visibility_off = 2131232148;

    public static final int design_password_eye = 2131232149;

    public static final int design_snackbar_background = 2131232150;

    /**
     * The three ic_mtrl_chip fields run consecutively from 2131232312 to 2131232314.
     */
    public static final int ic_mtrl_chip_checked_black = 2131232312;

    public static final int ic_mtrl_chip_checked_circle = 2131232313;

    public static final int ic_mtrl_chip_close_circle = 2131232314;

    /**
     * The numbered fields like1 to like8 take consecutive values, so within this run likeN equals
     * 2131232465 plus N; for example, like5 is 2131232465 + 5 = 2131232470. The sum holds only for
     * N from 1 to 8, since mtrl_tabs_default_indicator after like8 jumps to 2131232494.
     */
    public static final int like1 = 2131232466;

    public static final int like2 = 2131232467;

    public static final int like3 = 2131232468;

    public static final int like4 = 2131232469;

    public static final int like5 = 2131232470;

    public static final int like6 = 2131232471;

    public static final int like7 = 2131232472;

    public static final int like8 = 2131232473;

    public static final int mtrl_tabs_default_indicator = 2131232494;

    /**
     * navigation_empty_icon is 2131232496, two above mtrl_tabs_default_indicator at 2131232494.
     */
    public static final int navigation_empty_icon = 2131232496;

    /**
     * The twelve notification and notify fields from here to notify_panel_notification_icon_bg run
     * consecutively from 2131232497 to 2131232508.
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
     * The two tooltip fields take 2131232701 and 2131232702, 193 above
     * notify_panel_notification_icon_bg.
     */
    public static final int tooltip_frame_dark = 2131232701;

    public static final int tooltip_frame_light = 2131232702;

    /**
     * The seven vpi__ fields run consecutively from 2131232882 to 2131232888. The last is the
     * largest value in the class and is still below Integer.MAX_VALUE, 2147483647, so every value
     * here is a positive int.
     */
    public static final int vpi__tab_indicator = 2131232882;

    public static final int vpi__tab_selected_focused_holo = 2131232883;

    public static final int vpi__tab_selected_holo = 2131232884;

    public static final int vpi__tab_selected_pressed_holo = 2131232885;

    public static final int vpi__tab_unselected_focused_holo = 2131232886;

    public static final int vpi__tab_unselected_holo = 2131232887;

    public static final int vpi__tab_unselected_pressed_holo = 2131232888;

    /**
     * The private constructor keeps other classes from making instances; combined with final, it
     * leaves the static fields as the only way to use this class.
     */
    private R$drawable() {}
}
