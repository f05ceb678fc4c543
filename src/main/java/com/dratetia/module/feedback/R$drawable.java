/*
 * Maps each drawable resource name to a fixed int ID, so code can name a drawable by number in
 * Android resource lookups rather than by string. The class has no state and no methods. Each
 * field is read statically, and the private constructor keeps it from being instantiated. The
 * values all start with 0x7f08 and rise strictly from field to field, following the sorted order
 * of the names, so no two fields share a value. Because every field is a static final int with a
 * constant initializer, Java copies its value into any class compiled against it.
 */
package com.dratetia.module.feedback;

/**
 * Being final with only constant fields, the class can't be subclassed, and its fields are
 * constant expressions, so they are legal as switch case labels. If an ID here changes, any class
 * compiled against the old number keeps using it until that class is rebuilt.
 */
public final class R$drawable {
  /**
   * The standard Android ID layout is 0xPPTTEEEE: 0x7f is the package byte, 0x08 is the type byte
   * shared by every field in this class, and 0x000c is the entry index. From here through
   * abc_vector_test the IDs run without a gap, from 0x7f08000c to 0x7f080061, which is 0x61 - 0x0c
   * + 1 = 86 consecutive entries, one per line.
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
  /**
   * These two frame fields sit at adjacent values, 0x7f080019 and 0x7f08001a. Each must still be
   * referenced by name, since nothing in this class ties one frame's ID to the next.
   */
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
   * This is the last field of the unbroken 0x7f08000c–0x7f080061 run. The next value skips
   * 0x7f080062, so code must never step past this entry by adding one to it.
   */
  public static final int abc_vector_test = 0x7f080061;
  /**
   * The value jumps from 0x7f080061 to 0x7f080063, which shows that neighbouring fields need not
   * differ by one. Take each ID from its own field instead of deriving it from an adjacent one.
   */
  public static final int af0 = 0x7f080063;
  /**
   * The gap here is 0x7f080070 - 0x7f080063 = 13. That is the widest step so far, so the spacing
   * between fields carries no meaning a caller can use.
   */
  public static final int avd_hide_password = 0x7f080070;
  public static final int avd_show_password = 0x7f080071;
  /**
   * The numbers leap from 0x7f080071 to 0x7f080149. The eight btn_ fields from here run
   * contiguously through 0x7f080150.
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
   * The next field is 0x7f08021d, one step past 0x7f08021c. So 0x7f08021c belongs to no name
   * listed here, and treating it as a neighbour of this field would yield an ID with no named
   * field.
   */
  public static final int clbase_refresh = 0x7f08021b;
  public static final int clbase_svg_arrow_down = 0x7f08021d;
  /**
   * Every _wrapper field in this group currently sits exactly one above its base field, as
   * 0x7f08021d and 0x7f08021e do here. That pairing is a property of the present numbers and not a
   * rule, so refer to both fields by name.
   */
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
  /**
   * The clbase_svg group, from 0x7f08021d to 0x7f080233, is unbroken: 0x233 - 0x21d + 1 = 23
   * entries.
   */
  public static final int clbase_svg_triangle_up_wrapper = 0x7f080233;
  /**
   * The clfb group starts after a jump from 0x7f080233 to 0x7f08038c. It then runs contiguously
   * for eleven fields, through 0x7f080396.
   */
  public static final int clfb_arrow_right_gray = 0x7f08038c;
  public static final int clfb_feedback_photo_add_icon = 0x7f08038d;
  public static final int clfb_feedback_photo_delete_btn = 0x7f08038e;
  public static final int clfb_list_foot_loading = 0x7f08038f;
  public static final int clfb_photo_bg_icon = 0x7f080390;
  public static final int clfb_refresh = 0x7f080391;
  public static final int clfb_selector_button_primary = 0x7f080392;
  public static final int clfb_selector_default_white_press_gray = 0x7f080393;
  public static final int clfb_selector_shape_list_item_white_bg = 0x7f080394;
  public static final int clfb_shape_g_body_top_shadow = 0x7f080395;
  public static final int clfb_shape_progress_dialog_background = 0x7f080396;
  /**
   * After 0x7f080396 the next ID is 0x7f08047d. The clpm group then covers seventeen consecutive
   * values, ending at 0x7f08048d.
   */
  public static final int clpm_alert_no_content = 0x7f08047d;
  public static final int clpm_icon_error = 0x7f08047e;
  public static final int clpm_icon_hint = 0x7f08047f;
  public static final int clpm_icon_success = 0x7f080480;
  public static final int clpm_photo_place_holder = 0x7f080481;
  public static final int clpm_select_photo_complete_btn_bg = 0x7f080482;
  public static final int clpm_select_photo_number_bg = 0x7f080483;
  public static final int clpm_selected_photo_bg = 0x7f080484;
  public static final int clpm_selector_check = 0x7f080485;
  public static final int clpm_selector_white_pressed_gray = 0x7f080486;
  public static final int clpm_shape_black_rounded_bg = 0x7f080487;
  public static final int clpm_shape_top_shadow = 0x7f080488;
  public static final int clpm_svg_icon_arrow_right_gray = 0x7f080489;
  /**
   * As in the clbase group, this wrapper is one above its base, 0x7f080489 to 0x7f08048a, yet
   * nothing enforces that offset.
   */
  public static final int clpm_svg_icon_arrow_right_gray_wrapper = 0x7f08048a;
  public static final int clpm_svg_icon_checked = 0x7f08048b;
  public static final int clpm_svg_icon_unchecked = 0x7f08048c;
  public static final int clpm_take_photo_btn = 0x7f08048d;
  /**
   * The numbers step from 0x7f08048d to 0x7f0804a4 here. The clui group has internal gaps of its
   * own, so it can't be indexed as one contiguous range.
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
   * 0x7f0804b5 is skipped between clui_button_background_through and this field. Iterating the
   * clui range by increments would therefore hit a value with no named field.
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
  public static final int clui_loading_bg = 0x7f0804c4;
  public static final int clui_loading_bg2 = 0x7f0804c5;
  public static final int clui_loading_car = 0x7f0804c6;
  public static final int clui_loading_car_wheel = 0x7f0804c7;
  public static final int clui_loading_listview_juhua_icon = 0x7f0804c8;
  public static final int clui_navigation_bar_bg = 0x7f0804c9;
  /**
   * Five values, 0x7f0804ca through 0x7f0804ce, lie between the previous field and this one
   * without a name here. This field's ID is 0x7f0804cf, not 0x7f0804ca.
   */
  public static final int clui_profile_icon_defalut_avatar = 0x7f0804cf;
  public static final int clui_progress_bar_drawable = 0x7f0804d0;
  public static final int clui_progress_bar_drawable_bg = 0x7f0804d1;
  public static final int clui_pull_list_ablum_progress = 0x7f0804d2;
  public static final int clui_round_circle = 0x7f0804d3;
  public static final int clui_selector_generic_back_btn = 0x7f0804d5;
  public static final int clui_selector_ripple_main_btn = 0x7f0804d6;
  public static final int clui_selector_switch_track = 0x7f0804d7;
  public static final int clui_selector_titlebar_item_bg = 0x7f0804d8;
  public static final int clui_selector_transparent = 0x7f0804d9;
  /**
   * This ID skips 0x7f0804da, just as the next field skips 0x7f0804dc and 0x7f0804dd. The
   * clui_shape and clui_svg fields are therefore spaced unevenly.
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
  /**
   * This field is again exactly one above its base, 0x7f0804e7 to 0x7f0804e8, by the same
   * unenforced pattern seen in the other wrapper pairs.
   */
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
   * This field lands at 0x7f0804fb after 0x7f0804f8. It is the last clui entry before the jump to
   * the design fields at 0x7f080591.
   */
  public static final int clui_vip_icon = 0x7f0804fb;
  /**
   * The six design_ fields, 0x7f080591 through 0x7f080596, are consecutive. This makes them the
   * only block between the clui and mtrl groups with no internal gap.
   */
  public static final int design_bottom_navigation_item_background = 0x7f080591;
  public static final int design_fab_background = 0x7f080592;
  public static final int design_ic_visibility = 0x7f080593;
  public static final int design_ic_visibility_off = 0x7f080594;
  public static final int design_password_eye = 0x7f080595;
  public static final int design_snackbar_background = 0x7f080596;
  /**
   * After 0x7f080596 the IDs resume at 0x7f080637. The four ic_mtrl fields then run consecutively
   * to 0x7f08063a.
   */
  public static final int ic_mtrl_checked_circle = 0x7f080637;
  public static final int ic_mtrl_chip_checked_black = 0x7f080638;
  public static final int ic_mtrl_chip_checked_circle = 0x7f080639;
  public static final int ic_mtrl_chip_close_circle = 0x7f08063a;
  /**
   * The eight like fields run unbroken from 0x7f0806d2 to 0x7f0806d9. Code that reached them by
   * adding an index to this field would depend on that run staying intact, so naming each field is
   * the only form that survives renumbering.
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
   * The mtrl fields cover 0x7f0806e6 through 0x7f0806ee with no gap.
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
   * 0x7f0806ef is skipped before this field. The notification fields after it then run
   * consecutively, from 0x7f0806f1 up to 0x7f0806fc.
   */
  public static final int navigation_empty_icon = 0x7f0806f0;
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
   * The ID jumps from 0x7f0806fc to 0x7f080703 here, and then from this field to 0x7f0807bb. Even
   * near the end of the class, neighbouring fields are far apart.
   */
  public static final int ptr_rotate_arrow = 0x7f080703;
  public static final int test_custom_background = 0x7f0807bb;
  /**
   * 0x7f0807bc is unnamed here, so the two tooltip fields sit two and three above
   * test_custom_background rather than directly after it.
   */
  public static final int tooltip_frame_dark = 0x7f0807bd;
  public static final int tooltip_frame_light = 0x7f0807be;

  /**
   * Having only this constructor, and making it private, blocks every outside instantiation. All
   * access therefore goes through the static fields, and no object of this class can exist to hold
   * per-instance state.
   */
  private R$drawable() {}
}
